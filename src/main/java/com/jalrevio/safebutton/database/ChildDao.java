package com.jalrevio.safebutton.database;

import com.jalrevio.safebutton.model.data.Child;

import java.util.List;

/**
 * Access to stored Child records and their locations.
 */
public interface ChildDao {

    long insert(Child fChild);

    void update(Child fChild);

    List<Child> getChildList();

    /**
     * Takes a child id rather than an entity, so removal is keyed by that id.
     */
    void delete(String childId);

    void clearTable();

    /**
     * Returns an int from the update, the number of child rows whose coordinates were written.
     */
    int updateChildLocation(String childId, double latitude, double longitude);

}
