/*
 * Implements ClientLocationDao on a RoomDatabase, building each SQL statement once in the
 * constructor and reusing it on every call. Writes bind ClientLocation fields to positional
 * parameters, sending nulls as SQL NULL. Each write runs in a transaction that is committed only
 * if the statement finishes without throwing. Deletes borrow a shared compiled statement and hand
 * it back after the transaction ends. The read takes a pooled query, maps each cursor row into a
 * new ClientLocation, and frees both cursor and query in a finally block.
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

import com.jalrevio.safebutton.model.data.ClientLocation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ClientLocationDao_Impl implements ClientLocationDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement and copies one ClientLocation into its eight parameters.
   */
  private final EntityInsertionAdapter<ClientLocation> __insertionAdapterOfClientLocation;

  /**
   * acquire() hands out a shared compiled DELETE statement, and release() must follow so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteClientLocationByTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClientLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientLocation = new EntityInsertionAdapter<ClientLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `CLIENT_LOCATION` (`RowId`,`Latitude`,`Longitude`,`Type`,`Status`,`Source`,`CaseId`,`Timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Parameter positions must match the column list in createQuery, from RowId at 1 to
      // Timestamp at 8. A null field is bound as NULL rather than skipped, so the positions never
      // shift.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClientLocation value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.Latitude == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.Latitude);
        }
        if (value.Longitude == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.Longitude);
        }
        if (value.Type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Type);
        }
        if (value.Status == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Status);
        }
        if (value.Source == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.Source);
        }
        if (value.CaseId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.CaseId);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Timestamp);
        }
      }
    };
    this.__preparedStmtOfDeleteClientLocationByTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CLIENT_LOCATION WHERE Timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CLIENT_LOCATION";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction and returns the new row id, or -1 when the conflict
   * strategy drops the row.
   */
  @Override
  public long insert(final ClientLocation clientLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfClientLocation.insertAndReturnId(clientLocation);
      // If this line is not reached, endTransaction in the finally block rolls the insert back, so
      // a thrown error stores nothing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteClientLocationByTimestamp(final String timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteClientLocationByTimestamp.acquire();
    int _argIndex = 1;
    // A null timestamp binds NULL, and "Timestamp = NULL" is never true in SQL, so no rows are
    // deleted.
    if (timestamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, timestamp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, even on failure, so the shared statement is back
      // for the next call.
      __preparedStmtOfDeleteClientLocationByTimestamp.release(_stmt);
    }
  }

  /**
   * Removes every row in one statement and transaction; on an empty table it completes without
   * changing anything.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads the whole table into a new list; an empty table yields an empty list, not null.
   */
  @Override
  public List<ClientLocation> getClientLocationList() {
    final String _sql = "SELECT * FROM CLIENT_LOCATION";
    // Pooled query with zero bound arguments; it is released in finally so it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "Source");
      final int _cursorIndexOfCaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaseId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      // Sized from the row count so the list does not need to grow while rows are added.
      final List<ClientLocation> _result = new ArrayList<ClientLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientLocation _item;
        _item = new ClientLocation();
        // Nullable numeric columns are checked first so a NULL column stays null instead of being
        // turned into a number.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.RowId = null;
        } else {
          _item.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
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
        _item.Type = _cursor.getString(_cursorIndexOfType);
        _item.Status = _cursor.getString(_cursorIndexOfStatus);
        _item.Source = _cursor.getString(_cursorIndexOfSource);
        _item.CaseId = _cursor.getString(_cursorIndexOfCaseId);
        _item.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the query released.
      _cursor.close();
      _statement.release();
    }
  }
}
