/*
 * Data-access contract for the stored case record: write it, read one back, or wipe the table.
 */
package com.jalrevio.safebutton.database;

import com.jalrevio.safebutton.model.data.Case;

public interface CaseDao {

    long insert(Case fCase);

    int update(Case fCase);

    Case getCase();

    void clearTable();
}
