/*
 * Declares the operations on the CHILD_LOCATION table; ChildLocationDao_Impl carries out each
 * method with the SQL and conflict rule written here.
 */
package com.jalrevio.safebutton.database;

import static androidx.room.OnConflictStrategy.IGNORE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.jalrevio.safebutton.model.data.ChildLocation;

import java.util.List;

@Dao
public interface ChildLocationDao {
    @Insert(onConflict = IGNORE)
    public long insert(ChildLocation location);

    /**
     * Matches on Timestamp alone, so the points of every child that share that exact string are
     * removed.
     */
    @Query("DELETE FROM CHILD_LOCATION WHERE Timestamp = :timeStamp")
    public void deleteLocation(String timeStamp);

    @Query("SELECT * FROM CHILD_LOCATION WHERE ChildId = :childId")
    public List<ChildLocation> getRoute(String childId);

    @Query("SELECT Timestamp FROM CHILD_LOCATION WHERE ChildId = :childId")
    public List<String> getTimestampList(String childId);

    @Query("SELECT * FROM CHILD_LOCATION")
    public List<ChildLocation> getChildrenLocationList();
}
