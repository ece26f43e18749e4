/*
 * Maps ChatMessage objects to and from the CHAT_MESSAGE table, using statements compiled once in
 * the constructor and reused. Writes bind nine fields by position through adapters. Each write
 * runs in its own transaction on the shared database and commits only after the statement
 * succeeds. Reads walk a cursor and build new message objects. Unread state lives in the integer
 * IsUnread column: getChatUnreadMsgSum counts rows where it is 1, and setAllChatMsgAsRead turns
 * every 1 into 0.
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

import com.jalrevio.safebutton.model.data.ChatMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  private final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;

  // Compiled DELETE that empties the message table. Each acquire is paired with a release in
  // finally.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Compiled bulk update that clears the unread flag on every row, reused on each call.
  private final SharedSQLiteStatement __preparedStmtOfSetAllChatMsgAsRead;

  public ChatDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the row is silently skipped, and insert then returns -1 instead
        // of the new row id.
        return "INSERT OR IGNORE INTO `CHAT_MESSAGE` (`RowId`,`MessageId`,`Status`,`Type`,`AuthorName`,`AuthorImageUrl`,`Message`,`Timestamp`,`IsUnread`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Placeholders follow the column order above, starting at 1. Any null field binds SQL
        // NULL, including IsUnread, which then counts as neither read nor unread.
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.MessageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.MessageId);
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
        if (value.AuthorName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.AuthorName);
        }
        if (value.AuthorImageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.AuthorImageUrl);
        }
        if (value.Message == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Message);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Timestamp);
        }
        if (value.IsUnread == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.IsUnread);
        }
      }
    };
    this.__updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // RowId is both rewritten, as placeholder 1, and used to find the row, as placeholder 10.
        // A constraint violation aborts the statement with an exception.
        return "UPDATE OR ABORT `CHAT_MESSAGE` SET `RowId` = ?,`MessageId` = ?,`Status` = ?,`Type` = ?,`AuthorName` = ?,`AuthorImageUrl` = ?,`Message` = ?,`Timestamp` = ?,`IsUnread` = ? WHERE `RowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.MessageId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.MessageId);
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
        if (value.AuthorName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.AuthorName);
        }
        if (value.AuthorImageUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.AuthorImageUrl);
        }
        if (value.Message == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Message);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Timestamp);
        }
        if (value.IsUnread == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.IsUnread);
        }
        // With a null RowId the WHERE clause compares against NULL, matches nothing, and update
        // returns 0.
        if (value.RowId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.RowId);
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CHAT_MESSAGE";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllChatMsgAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose flag is exactly 1 change. Rows with NULL or any other value keep it. For
        // example, rows flagged 1, 0 and NULL end up as 0, 0 and NULL.
        final String _query = "UPDATE CHAT_MESSAGE SET IsUnread = 0 WHERE IsUnread = 1";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChatMessage fChatMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, or -1 if the conflict rule skipped the insert. Without
      // the success mark, endTransaction rolls the insert back.
      long _result = __insertionAdapterOfChatMessage.insertAndReturnId(fChatMessage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatMessage fChatMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows whose RowId matched, which is 0 when no stored message has that
      // id.
      int _total = __updateAdapterOfChatMessage.handle(fChatMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and released after it ends, so it returns to
    // the shared slot even when the delete throws.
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

  @Override
  public void setAllChatMsgAsRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllChatMsgAsRead.acquire();
    __db.beginTransaction();
    try {
      // Every row with a flag of 1 is updated in the same transaction, so a failure leaves all
      // flags as they were.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllChatMsgAsRead.release(_stmt);
    }
  }

  // Returns every stored message, or an empty list when the table is empty. With no ORDER BY,
  // SQLite decides the row order.
  @Override
  public List<ChatMessage> getChatMessageList() {
    final String _sql = "SELECT * FROM CHAT_MESSAGE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A column missing from the result set throws IllegalArgumentException here, before any row
      // is read.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthorName");
      final int _cursorIndexOfAuthorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "AuthorImageUrl");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "Message");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUnread");
      // The list is sized to the cursor's row count up front, so it never has to grow while rows
      // are added.
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = new ChatMessage();
        // Integer columns are checked for NULL first, because getInt returns 0 for NULL, which
        // would make a NULL flag read as read.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _item.RowId = null;
        } else {
          _item.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        _item.MessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.Status = _cursor.getString(_cursorIndexOfStatus);
        _item.Type = _cursor.getString(_cursorIndexOfType);
        _item.AuthorName = _cursor.getString(_cursorIndexOfAuthorName);
        _item.AuthorImageUrl = _cursor.getString(_cursorIndexOfAuthorImageUrl);
        _item.Message = _cursor.getString(_cursorIndexOfMessage);
        _item.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfIsUnread)) {
          _item.IsUnread = null;
        } else {
          _item.IsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts only messages whose flag equals 1. For flags 1, 1, 0 and NULL the result is 2.
  @Override
  public int getChatUnreadMsgSum() {
    final String _sql = "SELECT COUNT(*) FROM CHAT_MESSAGE WHERE IsUnread = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the fallback to 0 applies only if the cursor returns no
      // row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
