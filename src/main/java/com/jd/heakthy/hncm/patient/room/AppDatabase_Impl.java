/*
 * Builds the Room-backed SQLite database that holds a single `advertising` table. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, validates and opens the schema at version
 * 1, then wraps it in the SQLite open helper from the configuration. Opening records the live
 * database in mDatabase and starts the invalidation tracker, which createInvalidationTracker
 * limits to the `advertising` table so that observers of that table hear about writes.
 * clearAllTables empties the table off the main thread, and AdvertisingDao lazily hands out one
 * shared DAO bound to this database.
 */
package com.jd.heakthy.hncm.patient.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao;
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO. It is volatile so that the unlocked null check in AdvertisingDao sees a fully
   * built instance published by another thread.
   */
  private volatile AdvertisingDao _advertisingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version; it is compared with the version stored
    // in the file to decide whether a migration is needed.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advertising` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `target_url` TEXT, `day_num` INTEGER NOT NULL, `total_num` INTEGER NOT NULL, `show_num` INTEGER NOT NULL, `showDayNum` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the master-table row with id 42. On open it is
        // compared with the hash passed to RoomOpenHelper below, so the two literals must stay
        // identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f5812421664a9a438d265271265210e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `advertising`");
        // Callbacks are told about the destructive migration only after the table has been
        // dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker and the callbacks run, so both work against an already
        // recorded database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration alters tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table. Each Column takes a name, a type affinity, a not-null flag
        // and a primary-key position, so only id has position 1.
        final HashMap<String, TableInfo.Column> _columnsAdvertising = new HashMap<String, TableInfo.Column>(8);
        _columnsAdvertising.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAdvertising.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAdvertising.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
        _columnsAdvertising.put("target_url", new TableInfo.Column("target_url", "TEXT", false, 0, null, 1));
        _columnsAdvertising.put("day_num", new TableInfo.Column("day_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("total_num", new TableInfo.Column("total_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("show_num", new TableInfo.Column("show_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("showDayNum", new TableInfo.Column("showDayNum", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertising = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdvertising = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdvertising = new TableInfo("advertising", _columnsAdvertising, _foreignKeysAdvertising, _indicesAdvertising);
        final TableInfo _existingAdvertising = TableInfo.read(_db, "advertising");
        // Any difference between the expected and actual table, such as a renamed or retyped
        // column, fails validation with both layouts in the message.
        if (! _infoAdvertising.equals(_existingAdvertising)) {
          return new RoomOpenHelper.ValidationResult(false, "advertising(com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean).\n"
                  + " Expected:\n" + _infoAdvertising + "\n"
                  + " Found:\n" + _existingAdvertising);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "7f5812421664a9a438d265271265210e", "b539cf44ced7bf2221ef7c7129c07b1d");
    // The RoomOpenHelper is installed as the callback, so the factory's helper drives create,
    // upgrade and open through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only the `advertising` table name is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "advertising");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `advertising`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM shrink the file. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdvertisingDao AdvertisingDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_advertisingDao != null) {
      return _advertisingDao;
    } else {
      synchronized(this) {
        if(_advertisingDao == null) {
          _advertisingDao = new AdvertisingDao_Impl(this);
        }
        return _advertisingDao;
      }
    }
  }
}
