/*
 * Stores and reads `Client` records in the `CLIENT` table through Room on top of SQLite. The
 * constructor only prepares SQL text and binding rules tied to one `RoomDatabase`. `insert` and
 * `update` bind every `Client` field to numbered placeholders. Three shared statements overwrite
 * `PushId` or `BatteryPercentage` in every row or delete all rows, and `getClient` maps the first
 * row of a full select back into a `Client`. Each write runs between `beginTransaction` and an
 * `endTransaction` in `finally`, so a thrown exception rolls it back. Booleans travel as 1/0
 * integers, and a null field stays SQL NULL in both directions.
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

import com.jalrevio.safebutton.model.data.Client;

/**
 * Implements `ClientDao` by pairing each DAO method with one prepared statement or query. The
 * column order in each SQL string must match the bind indexes and the cursor column names used
 * below, so adding or renaming a `Client` column means changing the insert SQL, both bind methods
 * and the read mapping together.
 */
@SuppressWarnings("unchecked")
public final class ClientDao_Impl implements ClientDao {
  /**
   * The single database that every adapter and shared statement below is created against; all
   * transactions in this class are opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole `Client` with INSERT OR IGNORE, so a row that breaks a table constraint is
   * skipped rather than raising an error.
   */
  private final EntityInsertionAdapter<Client> __insertionAdapterOfClient;

  /**
   * Rewrites a whole row found by `RowId`. With UPDATE OR REPLACE, another row that would clash on
   * a uniqueness constraint is deleted instead of failing the update.
   */
  private final EntityDeletionOrUpdateAdapter<Client> __updateAdapterOfClient;

  /**
   * Has no WHERE clause, so each run sets `PushId` in every row of the table, not just one client.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePushId;

  /**
   * Like the push id statement, this changes `BatteryPercentage` in all rows at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBatteryPercentage;

  /**
   * Empties the whole table; after it runs, `getClient` finds no row and returns null.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * Only builds the adapters and statement factories; no SQL runs until one of the DAO methods
   * below acquires or uses them.
   */
  public ClientDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClient = new EntityInsertionAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // Thirty columns and thirty placeholders: the placeholder at position i receives the value
        // that `bind` sets at index i, so both lists must keep the same order.
        return "INSERT OR IGNORE INTO `CLIENT` (`RowId`,`DeviceId`,`Status`,`Type`,`FirstName`,`LastName`,`Patronymic`,`Birthday`,`ImageUrl`,`Email`,`PhoneNumber`,`City`,`Address`,`CarModel`,`CarPlateNumber`,`OperatorPhone`,`ContractorImageUrl`,`ContractorName`,`IsTrackable`,`IsTrackingAvailable`,`IsTrackableByParent`,`MarkerColor`,`Timestamp`,`PushId`,`BatteryPercentage`,`IsRegistrationCompleted`,`RegistrationUrl`,`IsServicesExpired`,`IsPlanAvailable`,`TowTruckPhone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.DeviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DeviceId);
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
        if (value.FirstName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.FirstName);
        }
        if (value.LastName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.LastName);
        }
        if (value.Patronymic == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Patronymic);
        }
        if (value.Birthday == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Birthday);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ImageUrl);
        }
        if (value.Email == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.Email);
        }
        if (value.PhoneNumber == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.PhoneNumber);
        }
        if (value.City == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.City);
        }
        if (value.Address == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Address);
        }
        if (value.CarModel == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CarModel);
        }
        if (value.CarPlateNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CarPlateNumber);
        }
        if (value.OperatorPhone == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.OperatorPhone);
        }
        if (value.ContractorImageUrl == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ContractorImageUrl);
        }
        if (value.ContractorName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ContractorName);
        }
        final Integer _tmp;
        // A `Boolean` becomes 1 for true and 0 for false, and null stays null; `getClient`
        // reverses this by testing for non-zero.
        _tmp = value.IsTrackable == null ? null : (value.IsTrackable ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.IsTrackingAvailable == null ? null : (value.IsTrackingAvailable ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_1);
        }
        if (value.IsTrackableByParent == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.IsTrackableByParent);
        }
        if (value.MarkerColor == null) {
          stmt.bindNull(22);
        } else {
          // `MarkerColor` is bound as a double here, and `getClient` narrows it back with
          // `getFloat`.
          stmt.bindDouble(22, value.MarkerColor);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.Timestamp);
        }
        if (value.PushId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.PushId);
        }
        if (value.BatteryPercentage == null) {
          stmt.bindNull(25);
        } else {
          // `BatteryPercentage` is widened to a long for binding; `getClient` reads it back with
          // `getInt`.
          stmt.bindLong(25, value.BatteryPercentage);
        }
        final Integer _tmp_2;
        _tmp_2 = value.IsRegistrationCompleted == null ? null : (value.IsRegistrationCompleted ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_2);
        }
        if (value.RegistrationUrl == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.RegistrationUrl);
        }
        final Integer _tmp_3;
        _tmp_3 = value.IsServicesExpired == null ? null : (value.IsServicesExpired ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.IsPlanAvailable == null ? null : (value.IsPlanAvailable ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_4);
        }
        if (value.TowTruckPhone == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.TowTruckPhone);
        }
      }
    };
    this.__updateAdapterOfClient = new EntityDeletionOrUpdateAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // Has 31 placeholders: the first 30 set the columns in the same order as the insert, and
        // the 31st is the `RowId` in the WHERE clause. For a `Client` with `RowId` 5, index 1 and
        // index 31 both get 5, so row 5 is rewritten in place.
        return "UPDATE OR REPLACE `CLIENT` SET `RowId` = ?,`DeviceId` = ?,`Status` = ?,`Type` = ?,`FirstName` = ?,`LastName` = ?,`Patronymic` = ?,`Birthday` = ?,`ImageUrl` = ?,`Email` = ?,`PhoneNumber` = ?,`City` = ?,`Address` = ?,`CarModel` = ?,`CarPlateNumber` = ?,`OperatorPhone` = ?,`ContractorImageUrl` = ?,`ContractorName` = ?,`IsTrackable` = ?,`IsTrackingAvailable` = ?,`IsTrackableByParent` = ?,`MarkerColor` = ?,`Timestamp` = ?,`PushId` = ?,`BatteryPercentage` = ?,`IsRegistrationCompleted` = ?,`RegistrationUrl` = ?,`IsServicesExpired` = ?,`IsPlanAvailable` = ?,`TowTruckPhone` = ? WHERE `RowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        if (value.RowId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.RowId);
        }
        if (value.DeviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DeviceId);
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
        if (value.FirstName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.FirstName);
        }
        if (value.LastName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.LastName);
        }
        if (value.Patronymic == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.Patronymic);
        }
        if (value.Birthday == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.Birthday);
        }
        if (value.ImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ImageUrl);
        }
        if (value.Email == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.Email);
        }
        if (value.PhoneNumber == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.PhoneNumber);
        }
        if (value.City == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.City);
        }
        if (value.Address == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.Address);
        }
        if (value.CarModel == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.CarModel);
        }
        if (value.CarPlateNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.CarPlateNumber);
        }
        if (value.OperatorPhone == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.OperatorPhone);
        }
        if (value.ContractorImageUrl == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.ContractorImageUrl);
        }
        if (value.ContractorName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.ContractorName);
        }
        final Integer _tmp;
        _tmp = value.IsTrackable == null ? null : (value.IsTrackable ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.IsTrackingAvailable == null ? null : (value.IsTrackingAvailable ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_1);
        }
        if (value.IsTrackableByParent == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.IsTrackableByParent);
        }
        if (value.MarkerColor == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.MarkerColor);
        }
        if (value.Timestamp == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.Timestamp);
        }
        if (value.PushId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.PushId);
        }
        if (value.BatteryPercentage == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.BatteryPercentage);
        }
        final Integer _tmp_2;
        _tmp_2 = value.IsRegistrationCompleted == null ? null : (value.IsRegistrationCompleted ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, _tmp_2);
        }
        if (value.RegistrationUrl == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.RegistrationUrl);
        }
        final Integer _tmp_3;
        _tmp_3 = value.IsServicesExpired == null ? null : (value.IsServicesExpired ? 1 : 0);
        if (_tmp_3 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp_3);
        }
        final Integer _tmp_4;
        _tmp_4 = value.IsPlanAvailable == null ? null : (value.IsPlanAvailable ? 1 : 0);
        if (_tmp_4 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, _tmp_4);
        }
        if (value.TowTruckPhone == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.TowTruckPhone);
        }
        // Binds the key a second time for the WHERE clause. A null `RowId` binds NULL, and `RowId
        // = NULL` matches no row, so the update changes nothing and reports 0.
        if (value.RowId == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.RowId);
        }
      }
    };
    this.__preparedStmtOfUpdatePushId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the one bound value replaces `PushId` in however many rows exist.
        final String _query = "UPDATE CLIENT SET PushId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBatteryPercentage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same shape as the push id statement: one bound value applied to all rows.
        final String _query = "UPDATE CLIENT SET BatteryPercentage = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CLIENT";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that the insert adapter reports for the new row. If the row was ignored
   * under INSERT OR IGNORE, no row is added, and the Android statement layer reports -1 in that
   * case.
   */
  @Override
  public long insert(final Client client) {
    // Fails fast if the caller is inside a suspending Room transaction, where a blocking call such
    // as this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfClient.insertAndReturnId(client);
      // The transaction commits at `endTransaction` only if it was marked successful here. An
      // exception from the adapter skips this mark, so the `finally` block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the UPDATE changed: 1 when a row with the `Client`'s `RowId` exists, and
   * 0 when none does or `RowId` is null.
   */
  @Override
  public int update(final Client client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` binds the client through the update adapter's `bind` and executes the UPDATE
      // once, returning the changed-row count.
      int _total = __updateAdapterOfClient.handle(client);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the same push id on every stored client row. A null argument stores NULL in every row.
   */
  @Override
  public void updatePushId(final String pushId) {
    __db.assertNotSuspendingTransaction();
    // `acquire` hands out the shared compiled statement, or a new one if another caller currently
    // holds it. It must be paired with the `release` in `finally`.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePushId.acquire();
    int _argIndex = 1;
    if (pushId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pushId);
    }
    // The value is bound before the transaction opens, so only the execution itself sits inside
    // the transaction and is rolled back if it throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction` and runs even when execution throws. Skipping it
      // would leave the shared statement marked in use, and later calls would compile a fresh
      // statement each time.
      __preparedStmtOfUpdatePushId.release(_stmt);
    }
  }

  /**
   * Writes the same battery value into all rows. The primitive `int` parameter means this method
   * can never store NULL, unlike `insert` and `update`.
   */
  @Override
  public void updateBatteryPercentage(final int batteryPercentage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBatteryPercentage.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, batteryPercentage);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBatteryPercentage.release(_stmt);
    }
  }

  /**
   * Deletes every row inside a transaction. There are no arguments to bind, so the acquired
   * statement is executed as is.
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
   * Reads only the first row that `SELECT * FROM CLIENT` yields and returns null on an empty
   * table. The query has no ORDER BY, so if several rows exist, which one is returned is not fixed
   * by the SQL.
   */
  @Override
  public Client getClient() {
    final String _sql = "SELECT * FROM CLIENT";
    // Takes a query object with zero bind arguments from Room's pool; it is returned to the pool
    // by the `release` in `finally`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside a transaction with no cancellation signal. Passing `false` asks Room not to
    // copy the cursor's rows into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read.
      // `getColumnIndexOrThrow` throws if a column is absent, so a table missing any of the 30
      // columns fails here instead of producing a partly filled `Client`.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "RowId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "DeviceId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastName");
      final int _cursorIndexOfPatronymic = CursorUtil.getColumnIndexOrThrow(_cursor, "Patronymic");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "Birthday");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNumber");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "City");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
      final int _cursorIndexOfCarModel = CursorUtil.getColumnIndexOrThrow(_cursor, "CarModel");
      final int _cursorIndexOfCarPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CarPlateNumber");
      final int _cursorIndexOfOperatorPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "OperatorPhone");
      final int _cursorIndexOfContractorImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ContractorImageUrl");
      final int _cursorIndexOfContractorName = CursorUtil.getColumnIndexOrThrow(_cursor, "ContractorName");
      final int _cursorIndexOfIsTrackable = CursorUtil.getColumnIndexOrThrow(_cursor, "IsTrackable");
      final int _cursorIndexOfIsTrackingAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "IsTrackingAvailable");
      final int _cursorIndexOfIsTrackableByParent = CursorUtil.getColumnIndexOrThrow(_cursor, "IsTrackableByParent");
      final int _cursorIndexOfMarkerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "MarkerColor");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Timestamp");
      final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "PushId");
      final int _cursorIndexOfBatteryPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "BatteryPercentage");
      final int _cursorIndexOfIsRegistrationCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRegistrationCompleted");
      final int _cursorIndexOfRegistrationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "RegistrationUrl");
      final int _cursorIndexOfIsServicesExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "IsServicesExpired");
      final int _cursorIndexOfIsPlanAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "IsPlanAvailable");
      final int _cursorIndexOfTowTruckPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "TowTruckPhone");
      final Client _result;
      // `moveToFirst` is false when the table has no rows, which sends control to the null result.
      if(_cursor.moveToFirst()) {
        _result = new Client();
        // The explicit NULL check matters because `getInt` returns 0 for a NULL column, which
        // would turn a missing key into row 0.
        if (_cursor.isNull(_cursorIndexOfRowId)) {
          _result.RowId = null;
        } else {
          _result.RowId = _cursor.getInt(_cursorIndexOfRowId);
        }
        // Text columns need no NULL check, because `getString` already returns null for NULL.
        _result.DeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _result.Status = _cursor.getString(_cursorIndexOfStatus);
        _result.Type = _cursor.getString(_cursorIndexOfType);
        _result.FirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.LastName = _cursor.getString(_cursorIndexOfLastName);
        _result.Patronymic = _cursor.getString(_cursorIndexOfPatronymic);
        _result.Birthday = _cursor.getString(_cursorIndexOfBirthday);
        _result.ImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.Email = _cursor.getString(_cursorIndexOfEmail);
        _result.PhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.City = _cursor.getString(_cursorIndexOfCity);
        _result.Address = _cursor.getString(_cursorIndexOfAddress);
        _result.CarModel = _cursor.getString(_cursorIndexOfCarModel);
        _result.CarPlateNumber = _cursor.getString(_cursorIndexOfCarPlateNumber);
        _result.OperatorPhone = _cursor.getString(_cursorIndexOfOperatorPhone);
        _result.ContractorImageUrl = _cursor.getString(_cursorIndexOfContractorImageUrl);
        _result.ContractorName = _cursor.getString(_cursorIndexOfContractorName);
        final Integer _tmp;
        // Decodes the stored integer: NULL becomes null, 0 becomes false, and any other value
        // becomes true, so 1 and also 7 both read as true.
        if (_cursor.isNull(_cursorIndexOfIsTrackable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTrackable);
        }
        _result.IsTrackable = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsTrackingAvailable)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsTrackingAvailable);
        }
        _result.IsTrackingAvailable = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.IsTrackableByParent = _cursor.getString(_cursorIndexOfIsTrackableByParent);
        if (_cursor.isNull(_cursorIndexOfMarkerColor)) {
          _result.MarkerColor = null;
        } else {
          // Reads with `getFloat`, matching the double written by the bind methods narrowed back
          // to the field's float type.
          _result.MarkerColor = _cursor.getFloat(_cursorIndexOfMarkerColor);
        }
        _result.Timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _result.PushId = _cursor.getString(_cursorIndexOfPushId);
        // Checked for NULL first for the same reason as `RowId`: `getInt` alone would report 0
        // percent for an unknown value.
        if (_cursor.isNull(_cursorIndexOfBatteryPercentage)) {
          _result.BatteryPercentage = null;
        } else {
          _result.BatteryPercentage = _cursor.getInt(_cursorIndexOfBatteryPercentage);
        }
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRegistrationCompleted)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegistrationCompleted);
        }
        _result.IsRegistrationCompleted = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.RegistrationUrl = _cursor.getString(_cursorIndexOfRegistrationUrl);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsServicesExpired)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsServicesExpired);
        }
        _result.IsServicesExpired = _tmp_3 == null ? null : _tmp_3 != 0;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsPlanAvailable)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsPlanAvailable);
        }
        _result.IsPlanAvailable = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.TowTruckPhone = _cursor.getString(_cursorIndexOfTowTruckPhone);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in `finally`, so an
      // exception while mapping columns still frees them.
      _cursor.close();
      _statement.release();
    }
  }
}
