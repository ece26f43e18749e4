/*
 * Builds the SQLite schema for Room and exposes one lazily made DAO per table. Room calls
 * createOpenHelper, whose delegate creates the tables on first open, drops them on a destructive
 * migration and records the opened database on each open. TABLES is the single list that
 * dropAllTables, clearAllTables and the invalidation tracker all walk, so a new table must be
 * added there as well as in createAllTables. Each DAO getter builds its implementation against
 * this database the first time it is asked and returns the same object afterwards.
 */
package com.jalrevio.safebutton.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Written by hand the way Room generates it (there are no entity annotations to generate from):
 * creates the seven tables with the columns the *_Dao_Impl queries use, and hands out each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // A table missing from this list is never dropped, cleared or tracked. A name here without a
  // matching CREATE statement makes the DELETE in clearAllTables fail on a missing table.
  private static final String[] TABLES = {"CLIENT", "CLIENT_LOCATION", "CHILD", "CHILD_LOCATION", "CHAT_MESSAGE", "SB_CASE", "SB_REACTIVE"};

  // Volatile so the unlocked read in clientDao sees a fully built object published by another
  // thread; the same holds for the six fields below.
  private volatile ClientDao _clientDao;

  private volatile ClientLocationDao _clientLocationDao;

  private volatile ChildDao _childDao;

  private volatile ChildLocationDao _childLocationDao;

  private volatile ChatDao _chatDao;

  private volatile CaseDao _caseDao;

  private volatile ReactiveDao _reactiveDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is compared with the version stored in the database file, and a different stored
    // version sends the open through migration handling.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These column names and types are what the DAO queries read and write. Renaming one here
        // without changing the matching query breaks that query at run time, since
        // onValidateSchema checks nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CLIENT` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `DeviceId` TEXT, `Status` TEXT, `Type` TEXT, `FirstName` TEXT, `LastName` TEXT, `Patronymic` TEXT, `Birthday` TEXT, `ImageUrl` TEXT, `Email` TEXT, `PhoneNumber` TEXT, `City` TEXT, `Address` TEXT, `CarModel` TEXT, `CarPlateNumber` TEXT, `OperatorPhone` TEXT, `ContractorImageUrl` TEXT, `ContractorName` TEXT, `IsTrackable` INTEGER, `IsTrackingAvailable` INTEGER, `IsTrackableByParent` TEXT, `MarkerColor` REAL, `Timestamp` TEXT, `PushId` TEXT, `BatteryPercentage` INTEGER, `IsRegistrationCompleted` INTEGER, `RegistrationUrl` TEXT, `IsServicesExpired` INTEGER, `IsPlanAvailable` INTEGER, `TowTruckPhone` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CLIENT_LOCATION` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `Latitude` REAL, `Longitude` REAL, `Type` TEXT, `Status` TEXT, `Source` TEXT, `CaseId` TEXT, `Timestamp` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CHILD` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `ChildId` TEXT, `Status` TEXT, `FirstName` TEXT, `LastName` TEXT, `Patronymic` TEXT, `ImageUrl` TEXT, `PhoneNumber` TEXT, `Latitude` REAL, `Longitude` REAL, `LocationTimestamp` TEXT, `MarkerColor` REAL, `Timestamp` TEXT, `HistoryStartTimestamp` TEXT, `HistoryEndTimestamp` TEXT, `BatteryPercentage` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CHILD_LOCATION` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `ChildId` TEXT, `Latitude` REAL, `Longitude` REAL, `Timestamp` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CHAT_MESSAGE` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `MessageId` TEXT, `Status` TEXT, `Type` TEXT, `AuthorName` TEXT, `AuthorImageUrl` TEXT, `Message` TEXT, `Timestamp` TEXT, `IsUnread` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SB_CASE` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `CaseId` TEXT, `Status` TEXT, `Type` TEXT, `TimerStartedAt` TEXT, `TimerInMinutes` INTEGER, `GbrCarModel` TEXT, `GbrCarPlateNumber` TEXT, `GbrCarColor` TEXT, `GbrLatitude` REAL, `GbrLongitude` REAL, `ContractorId` TEXT, `Timestamp` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SB_REACTIVE` (`RowId` INTEGER PRIMARY KEY AUTOINCREMENT, `Name` TEXT, `Website` TEXT, `PhotoUrl` TEXT, `Timestamp` TEXT)");
        // The master table stores the identity hash. RoomOpenHelper compares it on every later
        // open with the hash passed after the delegate, so the two strings must stay equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c1f0a5e2b9d4c3a8e6f1d0b5a9c2e47')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        for (String _table : TABLES) {
          // Backticks quote each name as an identifier, and IF EXISTS lets the drop succeed on a
          // partly created schema.
          db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks hear of the destructive migration only after every table in TABLES has
            // been dropped, so they see those tables gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the connection Room uses for its own queries and starts invalidation tracking on
        // it, before any user callback sees the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the triggers Room adds for full-text tables before a migration runs; with no FTS
        // tables in this schema it finds none to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /**
       * Room checks each table's columns here; there are no entities to check against, so the
       * schema made by createAllTables is taken as valid.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c1f0a5e2b9d4c3a8e6f1d0b5a9c2e47");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has an FTS shadow table and no views exist, so only the
    // names in TABLES are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deleting every row and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction, so readers see either every table before the clear or
      // every table empty.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint writes the deletes back to the main file, and VACUUM then shrinks it.
      // VACUUM cannot run inside a transaction, so the check skips it while an outer transaction
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ClientDao clientDao() {
    // Double-checked locking. The unlocked read returns quickly once the field is set, and the
    // second null check inside the lock stops two threads that both saw null from building two
    // instances. The other six getters follow the same pattern.
    if (_clientDao != null) {
      return _clientDao;
    } else {
      synchronized(this) {
        if (_clientDao == null) {
          _clientDao = new ClientDao_Impl(this);
        }
        return _clientDao;
      }
    }
  }

  @Override
  public ClientLocationDao clientLocationDao() {
    if (_clientLocationDao != null) {
      return _clientLocationDao;
    } else {
      synchronized(this) {
        if (_clientLocationDao == null) {
          _clientLocationDao = new ClientLocationDao_Impl(this);
        }
        return _clientLocationDao;
      }
    }
  }

  @Override
  public ChildDao childDao() {
    if (_childDao != null) {
      return _childDao;
    } else {
      synchronized(this) {
        if (_childDao == null) {
          _childDao = new ChildDao_Impl(this);
        }
        return _childDao;
      }
    }
  }

  @Override
  public ChildLocationDao childLocationDao() {
    if (_childLocationDao != null) {
      return _childLocationDao;
    } else {
      synchronized(this) {
        if (_childLocationDao == null) {
          _childLocationDao = new ChildLocationDao_Impl(this);
        }
        return _childLocationDao;
      }
    }
  }

  @Override
  public ChatDao chatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if (_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  @Override
  public CaseDao caseDao() {
    if (_caseDao != null) {
      return _caseDao;
    } else {
      synchronized(this) {
        if (_caseDao == null) {
          _caseDao = new CaseDao_Impl(this);
        }
        return _caseDao;
      }
    }
  }

  @Override
  public ReactiveDao reactiveDao() {
    if (_reactiveDao != null) {
      return _reactiveDao;
    } else {
      synchronized(this) {
        if (_reactiveDao == null) {
          _reactiveDao = new ReactiveDao_Impl(this);
        }
        return _reactiveDao;
      }
    }
  }
}
