/*
 * Implements ReactiveDao on a RoomDatabase, preparing the insert, update and clear statements once
 * in the constructor and reusing them. Each write binds its arguments and runs in a transaction
 * that is committed only when the statement completes. Borrowed statements are handed back after
 * the transaction ends. The read maps at most the first row of SB_REACTIVE into a Reactive, and it
 * closes its cursor and releases its query whatever happens.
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

import com.jalrevio.safebutton.model.data.Reactive;

@SuppressWarnings("unchecked")
public final class ReactiveDao_Impl implements ReactiveDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement for the five columns and copies a Reactive into it in
   * column order.
   */
  private final EntityInsertionAdapter<Reactive> __insertionAdapterOfReactive;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReactive;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public ReactiveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReactive = new EntityInsertionAdapter<Reactive>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `SB_REACTIVE` (`RowId`,`Name`,`Website`,`PhotoUrl`,`Timestamp`) VALUES (?,?,?,?,?)";
      }

      // Positions 1 to 5 follow the column list in createQuery, and null fields become NULL so no
      // position is skipped.
      @Override
      public void bind(SupportSQLiteStatement stmt, Reactive value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.Name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.Name);
        }
        if (value.Website == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.Website);
        }
        if (value.PhotoUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.PhotoUrl);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.Timestamp);
        }
      }
    };
    this.__preparedStmtOfUpdateReactive = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE SB_REACTIVE SET Name = ?, Website = ?, PhotoUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SB_REACTIVE";
        return _query;
      }
    };
  }

  /**
   * Returns the new row id, or -1 when a conflicting row causes the insert to be ignored; a thrown
   * error rolls it back.
   */
  @Override
  public long insert(final Reactive reactive) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfReactive.insertAndReturnId(reactive);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets name, website and photo URL on every row because the statement has no WHERE clause,
   * leaving RowId and Timestamp unchanged. On an empty table nothing is written.
   */
  @Override
  public void updateReactive(final String name, final String website, final String photoUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReactive.acquire();
    // Each argument goes to the placeholder in the same order (name 1, website 2, photoUrl 3), and
    // a null argument stores NULL in that column.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (website == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, website);
    }
    _argIndex = 3;
    if (photoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoUrl);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back after the transaction ends, even when the update throws, so the next call can
      // reuse it.
      __preparedStmtOfUpdateReactive.release(_stmt);
    }
  }

  /**
   * Deletes every row, so getReactive returns null until another insert succeeds.
   */
  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Returns a Reactive built from the first row the query yields, or null when the table is empty;
   * any further rows are ignored.
   */
  @Override
  public Reactive getReactive() {
    final String _sql = "SELECT * FROM SB_REACTIVE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking columns up by name keeps the mapping correct whatever order SELECT * returns, and
      // a missing column throws.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "Website");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "PhotoUrl");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final Reactive _result;
      if(_cursor.moveToFirst()) {
        _result = new Reactive();
        // RowId is tested for NULL first so a missing value stays null instead of becoming a
        // number.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _result.RowId = null;
        } else {
          _result.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _result.Name = _cursor.getString(_cursorIndexOfName);
        _result.Website = _cursor.getString(_cursorIndexOfWebsite);
        _result.PhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor and pooled query are always freed.
      _cursor.close();
      _statement.release();
    }
  }
}
