/*
 * Maps Case objects to and from the SB_CASE table, using SQLite statements built once in the
 * constructor and reused on every call. Writes go through two adapters that bind the thirteen
 * fields by position. Each write method wraps its statement in a transaction on the shared
 * database and marks it successful only after the statement has run, so an exception rolls the
 * change back. getCase reads through a cursor and copies each column into a new Case. Every method
 * first asserts that it is not running inside a suspending transaction.
 */
package com.jalrevio.safebutton.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrevio.safebutton.model.data.Case;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CaseDao_Impl implements CaseDao {
  // Shared database that all statements here compile against and all transactions begin on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Case> __insertionAdapterOfCase;

  private final EntityDeletionOrUpdateAdapter<Case> __updateAdapterOfCase;

  // One compiled DELETE statement reused across calls. Each acquire must be paired with a release
  // so the next caller can take it.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public CaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCase = new EntityInsertionAdapter<Case>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, such as a duplicate key, the row is skipped instead of raising
        // an error, and insert then returns -1 instead of a row id.
        return "INSERT OR IGNORE INTO `SB_CASE` (`RowId`,`CaseId`,`Status`,`Type`,`TimerStartedAt`,`TimerInMinutes`,`GbrCarModel`,`GbrCarPlateNumber`,`GbrCarColor`,`GbrLatitude`,`GbrLongitude`,`ContractorId`,`Timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Case value) {
        // Placeholders are numbered from 1 in the order of the column list above. Each boxed or
        // string field binds SQL NULL when it is null, because the typed bind calls need a real
        // value.
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.CaseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CaseId);
        }
        if (value.Status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Status);
        }
        if (value.Type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Type);
        }
        if (value.TimerStartedAt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.TimerStartedAt);
        }
        if (value.TimerInMinutes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.TimerInMinutes);
        }
        if (value.GbrCarModel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.GbrCarModel);
        }
        if (value.GbrCarPlateNumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.GbrCarPlateNumber);
        }
        if (value.GbrCarColor == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.GbrCarColor);
        }
        if (value.GbrLatitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.GbrLatitude);
        }
        if (value.GbrLongitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.GbrLongitude);
        }
        if (value.ContractorId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ContractorId);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Timestamp);
        }
      }
    };
    this.__updateAdapterOfCase = new EntityDeletionOrUpdateAdapter<Case>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by RowId, which is bound twice: as placeholder 1 in the SET list and as
        // placeholder 14 in the WHERE clause. ABORT makes a constraint violation throw instead of
        // skipping the row.
        return "UPDATE OR ABORT `SB_CASE` SET `RowId` = ?,`CaseId` = ?,`Status` = ?,`Type` = ?,`TimerStartedAt` = ?,`TimerInMinutes` = ?,`GbrCarModel` = ?,`GbrCarPlateNumber` = ?,`GbrCarColor` = ?,`GbrLatitude` = ?,`GbrLongitude` = ?,`ContractorId` = ?,`Timestamp` = ? WHERE `RowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Case value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.CaseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.CaseId);
        }
        if (value.Status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Status);
        }
        if (value.Type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Type);
        }
        if (value.TimerStartedAt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.TimerStartedAt);
        }
        if (value.TimerInMinutes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.TimerInMinutes);
        }
        if (value.GbrCarModel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.GbrCarModel);
        }
        if (value.GbrCarPlateNumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.GbrCarPlateNumber);
        }
        if (value.GbrCarColor == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.GbrCarColor);
        }
        if (value.GbrLatitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.GbrLatitude);
        }
        if (value.GbrLongitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.GbrLongitude);
        }
        if (value.ContractorId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.ContractorId);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Timestamp);
        }
        // A null RowId binds NULL here. Since RowId = NULL is never true in SQL, such an update
        // changes no row and update returns 0.
        if (value.RowId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.RowId);
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row but keeps the table and its schema.
        final String _query = "DELETE FROM SB_CASE";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Case fCase) {
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only if setTransactionSuccessful has already run. An exception from
    // the insert skips that mark, so the transaction rolls back and the table is unchanged.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCase.insertAndReturnId(fCase);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Case fCase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows whose RowId matched and were rewritten. With no matching
      // row it returns 0 and nothing changes.
      int _total = __updateAdapterOfCase.handle(fCase);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally only after
    // the transaction ends, so it goes back to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  // Returns the first row the query yields, or null when the table is empty. The query has no
  // ORDER BY or LIMIT, so when several rows exist, SQLite decides which one comes first.
  @Override
  public Case getCase() {
    final String _sql = "SELECT * FROM SB_CASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments run the query directly, without copying the cursor and without
    // a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException, so no value is ever read from the wrong index.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaseId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfTimerStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "TimerStartedAt");
      final int _cursorIndexOfTimerInMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "TimerInMinutes");
      final int _cursorIndexOfGbrCarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "GbrCarModel");
      final int _cursorIndexOfGbrCarPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GbrCarPlateNumber");
      final int _cursorIndexOfGbrCarColor = CursorUtil.getColumnIndexOrThrow(_cursor, "GbrCarColor");
      final int _cursorIndexOfGbrLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "GbrLatitude");
      final int _cursorIndexOfGbrLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "GbrLongitude");
      final int _cursorIndexOfContractorId = CursorUtil.getColumnIndexOrThrow(_cursor, "ContractorId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final Case _result;
      if(_cursor.moveToFirst()) {
        _result = new Case();
        // Numeric columns are checked for NULL first, because getInt and getDouble return 0 for
        // NULL. Without the check, a missing RowId would come back as 0.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _result.RowId = null;
        } else {
          _result.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        // getString already returns null for a NULL column, so string fields need no separate
        // check.
        _result.CaseId = _cursor.getString(_cursorIndexOfCaseId);
        _result.Status = _cursor.getString(_cursorIndexOfStatus);
        _result.Type = _cursor.getString(_cursorIndexOfType);
        _result.TimerStartedAt = _cursor.getString(_cursorIndexOfTimerStartedAt);
        if (_cursor.isNull(_cursorIndexOfTimerInMinutes)) {
          _result.TimerInMinutes = null;
        } else {
          _result.TimerInMinutes = _cursor.getInt(_cursorIndexOfTimerInMinutes);
        }
        _result.GbrCarModel = _cursor.getString(_cursorIndexOfGbrCarModel);
        _result.GbrCarPlateNumber = _cursor.getString(_cursorIndexOfGbrCarPlateNumber);
        _result.GbrCarColor = _cursor.getString(_cursorIndexOfGbrCarColor);
        if (_cursor.isNull(_cursorIndexOfGbrLatitude)) {
          _result.GbrLatitude = null;
        } else {
          _result.GbrLatitude = _cursor.getDouble(_cursorIndexOfGbrLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfGbrLongitude)) {
          _result.GbrLongitude = null;
        } else {
          _result.GbrLongitude = _cursor.getDouble(_cursorIndexOfGbrLongitude);
        }
        _result.ContractorId = _cursor.getString(_cursorIndexOfContractorId);
        _result.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even if a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
