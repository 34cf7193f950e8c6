package com.jd.heakthy.hncm.patient.room;

import androidx.j.a.d;
import androidx.room.ah;
import androidx.room.d.h;
import androidx.room.f;
import androidx.room.v;

import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao;
import com.jd.heakthy.hncm.patient.room.dao.AdvertisingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile AdvertisingDao _advertisingDao;

  @Override
  protected d createOpenHelper(f config) {
    final ah _openHelper = new ah(config, new ah.a_2(1) {
      @Override
      public void b(androidx.j.a.c _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `advertising` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `target_url` TEXT, `day_num` INTEGER NOT NULL, `total_num` INTEGER NOT NULL, `show_num` INTEGER NOT NULL, `showDayNum` TEXT NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must match the identity hash passed to the open helper below, or
        // opening the database reports a schema mismatch.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f5812421664a9a438d265271265210e')");
      }

      @Override
      public void a(androidx.j.a.c _db) {
        // Dropping the table discards every stored advertising row; registered callbacks are told
        // so that they can react to the data loss.
        _db.c("DROP TABLE IF EXISTS `advertising`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void d(androidx.j.a.c _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void c(androidx.j.a.c _db) {
        // The database must be assigned before invalidation tracking starts and before callbacks
        // run, since both may use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void g(androidx.j.a.c _db) {
        androidx.room.d.c.a(_db);
      }

      @Override
      protected ah.b f(androidx.j.a.c _db) {
        // The expected column set must mirror the CREATE TABLE statement exactly (type, not-null
        // flag, primary-key position), or validation fails against a correctly created table.
        final HashMap<String, h.a_2> _columnsAdvertising = new HashMap<String, h.a_2>(8);
        _columnsAdvertising.put("id", new h.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAdvertising.put("name", new h.a_2("name", "TEXT", true, 0, null, 1));
        _columnsAdvertising.put("image_url", new h.a_2("image_url", "TEXT", false, 0, null, 1));
        _columnsAdvertising.put("target_url", new h.a_2("target_url", "TEXT", false, 0, null, 1));
        _columnsAdvertising.put("day_num", new h.a_2("day_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("total_num", new h.a_2("total_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("show_num", new h.a_2("show_num", "INTEGER", true, 0, null, 1));
        _columnsAdvertising.put("showDayNum", new h.a_2("showDayNum", "TEXT", true, 0, null, 1));
        final HashSet<h.b> _foreignKeysAdvertising = new HashSet<h.b>(0);
        final HashSet<h.d> _indicesAdvertising = new HashSet<h.d>(0);
        final h _infoAdvertising = new h("advertising", _columnsAdvertising, _foreignKeysAdvertising, _indicesAdvertising);
        final h _existingAdvertising = h.a(_db, "advertising");
        // A mismatch between the expected and actual table shape returns a failure result carrying
        // both descriptions instead of opening the database.
        if (! _infoAdvertising.equals(_existingAdvertising)) {
          return new ah.b(false, "advertising(com.jd.heakthy.hncm.patient.room.bean.AdvertisingBean).\n"
                  + " Expected:\n" + _infoAdvertising + "\n"
                  + " Found:\n" + _existingAdvertising);
        }
        return new ah.b(true, null);
      }

      @Override
      public void h(androidx.j.a.c _db) {
      }
    }, "7f5812421664a9a438d265271265210e", "b539cf44ced7bf2221ef7c7129c07b1d");
    // The open helper is wrapped with the configured context and name and handed to the configured
    // factory, so the factory decides the concrete SQLite implementation.
    final d.b _sqliteConfig = d.b.a(config.b).a(config.c).a(_openHelper).a();
    final d _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected v createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new v(this, _shadowTablesMap, _viewTables, "advertising");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so this must not run on the main thread.
    super.assertNotMainThread();
    final androidx.j.a.c _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      _db.c("DELETE FROM `advertising`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that deleted pages are flushed from the
      // write-ahead log before any VACUUM.
      _db.b("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open.
      if (!_db.e()) {
        _db.c("VACUUM");
      }
    }
  }

  @Override
  public AdvertisingDao AdvertisingDao() {
    // Double-checked lazy creation; the field is volatile so that an unlocked read sees a fully
    // built DAO, and only one instance is ever created.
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
