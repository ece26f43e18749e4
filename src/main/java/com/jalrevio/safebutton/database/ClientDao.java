/*
 * Declares the operations on the CLIENT table, which the code treats as holding a single client:
 * getClient returns one row and both update queries lack a WHERE clause.
 */
package com.jalrevio.safebutton.database;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.jalrevio.safebutton.model.data.Client;

@Dao
public interface ClientDao {
    @Insert(onConflict = IGNORE)
    public long insert(Client client);

    @Update
    public int update(Client client);

    @Query("SELECT * FROM CLIENT")
    public Client getClient();

    /**
     * With no WHERE clause this sets PushID on every row of CLIENT.
     */
    @Query("UPDATE CLIENT set PushID = :pushId")
    public void updatePushId(String pushId);

    @Query("UPDATE CLIENT set BatteryPercentage = :batteryPercentage")
    public void updateBatteryPercentage(int batteryPercentage);

    @Query("DELETE FROM CLIENT")
    public void clearTable();
}
