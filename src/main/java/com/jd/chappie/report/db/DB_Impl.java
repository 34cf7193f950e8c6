/*
 * Provides the Room database for the single ErrCode table. createOpenHelper wraps a schema
 * delegate at version 1 in a RoomOpenHelper and passes it to the factory from the
 * DatabaseConfiguration; the delegate creates, drops and validates the table. The invalidation
 * tracker watches ErrCode, clearAllTables empties it, and errCodeDao builds one DAO bound to this
 * database on first use.
 */
package com.jd.chappie.report.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import patchlib.core.sdk.report.dao.ErrCodeDao;
import patchlib.core.sdk.report.dao.ErrCodeDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class DB_Impl extends DB {
    /**
     * volatile so that the unlocked read in errCodeDao sees a fully built instance published by
     * another thread.
     */
    public volatile ErrCodeDao _errCodeDao;

	@Override
	public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// RoomOpenHelper checks the identity hash stored in room_master_table against the first
		// hash given after the delegate, so the value written in createAllTables has to match it.
		RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(/* version */ 1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ErrCode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hostVersionName` TEXT, `hostVersionCode` INTEGER NOT NULL, `patchVersion` INTEGER NOT NULL, `code` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 together with INSERT OR REPLACE keeps exactly one identity row,
                // however often the create step runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ebf4f628a83b33a613677311219f5ce8\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ErrCode`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and before user callbacks
                // run, so both see the opened database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Expected ErrCode shape: id is the only primary-key column (position 1), only
                // hostVersionName may be null, and there are no foreign keys or indices. Any
                // difference from what TableInfo.read finds raises IllegalStateException, which
                // prints both shapes.
                final HashMap<String, TableInfo.Column> _columnsErrCode = new HashMap<String, TableInfo.Column>(5);
                _columnsErrCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsErrCode.put("hostVersionName", new TableInfo.Column("hostVersionName", "TEXT", false, 0));
                _columnsErrCode.put("hostVersionCode", new TableInfo.Column("hostVersionCode", "INTEGER", true, 0));
                _columnsErrCode.put("patchVersion", new TableInfo.Column("patchVersion", "INTEGER", true, 0));
                _columnsErrCode.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysErrCode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesErrCode = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoErrCode = new TableInfo("ErrCode", _columnsErrCode, _foreignKeysErrCode, _indicesErrCode);
                final TableInfo _existingErrCode = TableInfo.read(_db, "ErrCode");
                if (!_infoErrCode.equals(_existingErrCode)) {
                    throw new IllegalStateException("Migration didn't properly handle ErrCode(com.jd.chappie.report.db.ErrCode).\n"
                            + " Expected:\n" + _infoErrCode + "\n"
                            + " Found:\n" + _existingErrCode);
                }
            }
        }, "ebf4f628a83b33a613677311219f5ce8", "47965d86d1b18a07df175529292cb898");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // ErrCode is the only table name listed, so observers are told about changes to that table
        // and no other.
        return new InvalidationTracker(this, "ErrCode");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, because the DELETE, checkpoint and VACUUM below do
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ErrCode`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint runs after endTransaction so that the deleted rows are written to
            // the main file. VACUUM is skipped while an outer transaction is still open, because
            // SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ErrCodeDao errCodeDao() {
        // Double-checked locking: the fast path skips the lock, and the second null check inside
        // it ensures that two racing threads create only one ErrCodeDao_Impl.
        if (_errCodeDao != null) {
            return _errCodeDao;
        } else {
            synchronized(this) {
                if(_errCodeDao == null) {
                    _errCodeDao = new ErrCodeDao_Impl(this);
                }
                return _errCodeDao;
            }
        }
    }
}
