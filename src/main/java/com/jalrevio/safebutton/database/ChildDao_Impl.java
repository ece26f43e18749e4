/*
 * Stores, updates and reads rows of the CHILD table through a RoomDatabase. The constructor
 * prepares one insertion adapter, one update adapter and three reusable statements. Each write
 * method binds its values in column order and runs inside its own transaction, which commits only
 * if execution completes without throwing. getChildList reads every row back into new Child
 * objects and turns SQL NULL into null for the boxed numeric fields. Every method first asserts
 * that it is not called inside a suspending transaction.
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

import com.jalrevio.safebutton.model.data.Child;

import java.util.ArrayList;
import java.util.List;

public final class ChildDao_Impl implements ChildDao {
  /**
   * Database shared by every adapter and statement below; all transactions and queries of this
   * class run on it.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a whole Child; built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<Child> __insertionAdapterOfChild;

  /**
   * Rewrites all sixteen columns of the row whose RowId matches the given Child.
   */
  private final EntityDeletionOrUpdateAdapter<Child> __updateAdapterOfChild;

  /**
   * Hands out one compiled statement through acquire; each user must release it afterwards so the
   * next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateChildLocation;

  /**
   * Deletes by ChildId; follows the same acquire and release rule as the location statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Deletes every row; follows the same acquire and release rule.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Only builds the adapters and statements; their SQL is compiled when each is first acquired or
   * used.
   */
  public ChildDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChild = new EntityInsertionAdapter<Child>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a table constraint instead of failing, so
        // insert then gets -1 rather than an exception. The sixteen placeholders follow the column
        // list, and that order fixes the bind indexes used in bind below.
        return "INSERT OR IGNORE INTO `CHILD` (`RowId`,`ChildId`,`Status`,`FirstName`,`LastName`,`Patronymic`,`ImageUrl`,`PhoneNumber`,`Latitude`,`Longitude`,`LocationTimestamp`,`MarkerColor`,`Timestamp`,`HistoryStartTimestamp`,`HistoryEndTimestamp`,`BatteryPercentage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Child value) {
        // Bind indexes are 1-based and follow the column order of the query, so FirstName, the
        // fourth column, goes to index 4. Every boxed or String field is checked so that a null
        // binds SQL NULL instead of being unboxed.
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.ChildId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ChildId);
        }
        if (value.Status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Status);
        }
        if (value.FirstName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.FirstName);
        }
        if (value.LastName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.LastName);
        }
        if (value.Patronymic == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Patronymic);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ImageUrl);
        }
        if (value.PhoneNumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.PhoneNumber);
        }
        if (value.Latitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.Longitude);
        }
        if (value.LocationTimestamp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.LocationTimestamp);
        }
        if (value.MarkerColor == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.MarkerColor);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Timestamp);
        }
        if (value.HistoryStartTimestamp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.HistoryStartTimestamp);
        }
        if (value.HistoryEndTimestamp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.HistoryEndTimestamp);
        }
        if (value.BatteryPercentage == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.BatteryPercentage);
        }
      }
    };
    this.__updateAdapterOfChild = new EntityDeletionOrUpdateAdapter<Child>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a uniqueness constraint, SQLite
        // removes the clashing rows and completes the update. The seventeenth placeholder is the
        // WHERE key, so indexes 1 to 16 repeat the insertion order exactly.
        return "UPDATE OR REPLACE `CHILD` SET `RowId` = ?,`ChildId` = ?,`Status` = ?,`FirstName` = ?,`LastName` = ?,`Patronymic` = ?,`ImageUrl` = ?,`PhoneNumber` = ?,`Latitude` = ?,`Longitude` = ?,`LocationTimestamp` = ?,`MarkerColor` = ?,`Timestamp` = ?,`HistoryStartTimestamp` = ?,`HistoryEndTimestamp` = ?,`BatteryPercentage` = ? WHERE `RowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Child value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.ChildId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.ChildId);
        }
        if (value.Status == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Status);
        }
        if (value.FirstName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.FirstName);
        }
        if (value.LastName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.LastName);
        }
        if (value.Patronymic == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Patronymic);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.ImageUrl);
        }
        if (value.PhoneNumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.PhoneNumber);
        }
        if (value.Latitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.Longitude);
        }
        if (value.LocationTimestamp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.LocationTimestamp);
        }
        if (value.MarkerColor == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.MarkerColor);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Timestamp);
        }
        if (value.HistoryStartTimestamp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.HistoryStartTimestamp);
        }
        if (value.HistoryEndTimestamp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.HistoryEndTimestamp);
        }
        if (value.BatteryPercentage == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.BatteryPercentage);
        }
        // Index 17 selects the row to change. A null RowId binds NULL, and RowId = NULL is never
        // true in SQL, so no row is changed.
        if (value.RowId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.RowId);
        }
      }
    };
    // Only the two coordinates change; every other column, LocationTimestamp included, keeps its
    // value.
    this.__preparedStmtOfUpdateChildLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CHILD SET Latitude = ?, Longitude = ? WHERE ChildId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHILD WHERE ChildId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHILD";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Child child) {
    // Fails before any transaction is opened if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields the new row id, or -1 when OR IGNORE skipped the row because of a constraint
      // conflict.
      long _result = __insertionAdapterOfChild.insertAndReturnId(child);
      // Marking success is what lets endTransaction commit. If the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Child child) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the Child and executes the UPDATE once. The changed-row count is dropped, so the
      // caller cannot tell when no row had that RowId.
      __updateAdapterOfChild.handle(child);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateChildLocation(final String childId, final double latitude,
      final double longitude) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the finally block releases it whatever the outcome.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChildLocation.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    // A null childId binds NULL, which matches no row, so the method then returns 0.
    if (childId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, childId);
    }
    // Parameters are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Counts the rows whose ChildId matched: 1 for one known child, 0 for an unknown id. If a
      // ChildId occurs on several rows, all of them are moved and counted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returned even when execution threw, so later calls can reuse the compiled statement.
      __preparedStmtOfUpdateChildLocation.release(_stmt);
    }
  }

  @Override
  public void delete(final String childId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // As in updateChildLocation, a null id binds NULL and deletes nothing.
    if (childId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, childId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, so callers cannot tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one transaction, so a failure leaves the table as it was.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<Child> getChildList() {
    final String _sql = "SELECT * FROM CHILD";
    // Takes a pooled query object with zero arguments; release in the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing from the result, and the finally block still closes the cursor.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastName");
      final int _cursorIndexOfPatronymic = CursorUtil.getColumnIndexOrThrow(_cursor, "Patronymic");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNumber");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfLocationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationTimestamp");
      final int _cursorIndexOfMarkerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "MarkerColor");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final int _cursorIndexOfHistoryStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "HistoryStartTimestamp");
      final int _cursorIndexOfHistoryEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "HistoryEndTimestamp");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "BatteryPercentage");
      // The list is sized to the row count so it never has to grow; an empty table gives an empty
      // list, never null.
      final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Child _item;
        _item = new Child();
        // RowId and each numeric column are checked for NULL first, because getInt, getDouble and
        // getFloat would read NULL as 0 and a stored null would come back as 0.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.RowId = null;
        } else {
          _item.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        // String columns need no check, because a NULL value is read back as null.
        _item.ChildId = _cursor.getString(_cursorIndexOfChildId);
        _item.Status = _cursor.getString(_cursorIndexOfStatus);
        _item.FirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.LastName = _cursor.getString(_cursorIndexOfLastName);
        _item.Patronymic = _cursor.getString(_cursorIndexOfPatronymic);
        _item.ImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.PhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _item.Latitude = null;
        } else {
          _item.Latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _item.Longitude = null;
        } else {
          _item.Longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.LocationTimestamp = _cursor.getString(_cursorIndexOfLocationTimestamp);
        if (_cursor.isNull(_cursorIndexOfMarkerColor)) {
          _item.MarkerColor = null;
        } else {
          _item.MarkerColor = _cursor.getFloat(_cursorIndexOfMarkerColor);
        }
        _item.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item.HistoryStartTimestamp = _cursor.getString(_cursorIndexOfHistoryStartTimestamp);
        _item.HistoryEndTimestamp = _cursor.getString(_cursorIndexOfHistoryEndTimestamp);
        if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
          _item.BatteryPercentage = null;
        } else {
          _item.BatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, including when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
