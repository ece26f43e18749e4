/*
 * Declares the data-access contract for the CLIENT_LOCATION table: insert one location, delete
 * rows by timestamp or all at once, and read every stored row.
 */
package com.jalrevio.safebutton.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrevio.safebutton.model.data.ClientLocation;

import java.util.List;

@Dao
public interface ClientLocationDao
{
    /**
     * Returns the new row id, or -1 when the conflict strategy ignores the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(ClientLocation clientLocation);

    @Query("DELETE FROM CLIENT_LOCATION WHERE Timestamp = :timestamp")
    void deleteClientLocationByTimestamp(String timestamp);

    @Query("DELETE FROM CLIENT_LOCATION")
    void deleteAll();

    @Query("SELECT * FROM CLIENT_LOCATION")
    List<ClientLocation> getClientLocationList();
}
