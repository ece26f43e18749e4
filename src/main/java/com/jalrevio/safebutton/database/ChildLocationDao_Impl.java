/*
 * Writes, deletes and reads rows of the CHILD_LOCATION table, which holds coordinate points per
 * ChildId, each with a Timestamp. insert and deleteLocation each run in their own transaction on
 * the shared RoomDatabase. The three readers each run one query and copy every result row into a
 * fresh list. Every method first asserts that it is not called inside a suspending transaction.
 */
package com.jalrevio.safebutton.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrevio.safebutton.model.data.ChildLocation;

import java.util.ArrayList;
import java.util.List;

public final class ChildLocationDao_Impl implements ChildLocationDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insert call. OR IGNORE in its query makes SQLite skip a conflicting point, and
   * insert then returns -1.
   */
  private final EntityInsertionAdapter<ChildLocation> __insertionAdapterOfChildLocation;

  /**
   * Must be released after each acquire so that the compiled DELETE can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocation;

  public ChildLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChildLocation = new EntityInsertionAdapter<ChildLocation>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders follow the column order RowId, ChildId, Latitude, Longitude,
        // Timestamp, which gives bind indexes 1 to 5.
        return "INSERT OR IGNORE INTO `CHILD_LOCATION` (`RowId`,`ChildId`,`Latitude`,`Longitude`,`Timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChildLocation value) {
        // A null RowId binds NULL instead of being unboxed, and each field below is handled the
        // same way.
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
        if (value.Latitude == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.Longitude);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Timestamp);
        }
      }
    };
    this.__preparedStmtOfDeleteLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHILD_LOCATION WHERE Timestamp = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChildLocation location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields the new row id, or -1 when the point was skipped. If this throws,
      // setTransactionSuccessful is never reached and endTransaction rolls back.
      long _result = __insertionAdapterOfChildLocation.insertAndReturnId(location);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocation(final String timeStamp) {
    __db.assertNotSuspendingTransaction();
    // Deletes by Timestamp alone, so points of different children with the same Timestamp string
    // are all removed together. A null timeStamp binds NULL and removes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocation.acquire();
    int _argIndex = 1;
    if (timeStamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timeStamp);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped, so callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so a failed delete does not lose the compiled statement.
      __preparedStmtOfDeleteLocation.release(_stmt);
    }
  }

  @Override
  public List<ChildLocation> getRoute(final String childId) {
    final String _sql = "SELECT * FROM CHILD_LOCATION WHERE ChildId = ?";
    // One argument slot. A null childId binds NULL, which equals nothing, so the result is then an
    // empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (childId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, childId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name. A missing column throws, and finally still closes the
      // cursor and releases the query.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      // Rows are added in the order SQLite returns them, because the query has no ORDER BY.
      final List<ChildLocation> _result = new ArrayList<ChildLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChildLocation _item;
        _item = new ChildLocation();
        // RowId and the coordinates are checked for NULL because the numeric getters would read
        // NULL as 0.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.RowId = null;
        } else {
          _item.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _item.ChildId = _cursor.getString(_cursorIndexOfChildId);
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
        _item.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getTimestampList(final String childId) {
    final String _sql = "SELECT Timestamp FROM CHILD_LOCATION WHERE ChildId = ?";
    // Binds its argument the same way as getRoute, but selects only the Timestamp column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (childId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, childId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is Timestamp, the only selected column; a NULL Timestamp becomes a null entry
        // in the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChildLocation> getChildrenLocationList() {
    final String _sql = "SELECT * FROM CHILD_LOCATION";
    // Has no filter, so it returns the points of every child, or an empty list for an empty table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfChildId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChildId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final List<ChildLocation> _result = new ArrayList<ChildLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChildLocation _item;
        _item = new ChildLocation();
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.RowId = null;
        } else {
          _item.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _item.ChildId = _cursor.getString(_cursorIndexOfChildId);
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
        _item.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
