/*
 * Declares the data-access contract for the SB_REACTIVE table: insert a record, overwrite its
 * name, website and photo URL, clear the table, and fetch one record.
 */
package com.jalrevio.safebutton.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.jalrevio.safebutton.model.data.Reactive;

@Dao
public interface ReactiveDao
{
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Reactive reactive);

    /**
     * Has no WHERE clause, so it rewrites these columns on every row.
     */
    @Query("UPDATE SB_REACTIVE SET Name = :name, Website = :website, PhotoUrl = :photoUrl")
    void updateReactive(String name, String website, String photoUrl);

    @Query("DELETE FROM SB_REACTIVE")
    void clearTable();

    @Query("SELECT * FROM SB_REACTIVE")
    Reactive getReactive();
}
