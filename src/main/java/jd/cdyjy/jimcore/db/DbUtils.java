/*
 * Opens one SQLite database from a DaoConfig and offers thin wrappers for SQL, transactions and
 * closing. It also has reflection helpers that map public fields of row objects to columns. Each
 * mapping takes a columns array of {column name, field name} pairs. toValues reads fields into
 * ContentValues, load writes a cursor row back into fields, and createTableSql derives a table
 * from the same pairs. Upgrades go to the config's listener with a DbUtils that wraps the database
 * being upgraded.
 */
package jd.cdyjy.jimcore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.lang.reflect.Field;

import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * The core's database: opens it by a {@link DaoConfig} (name, version and the upgrade step) and
 * maps row objects to columns by field name.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";

    /**
     * true when the rows are reached through the core's content provider instead of the file.
     */
    public static boolean CP_MODE = false;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Settings are read once by the DbUtils constructor; changing them afterwards does not affect
     * a database already open.
     */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "jimcore.db";
        private int dbVersion = 1;
        private String dbKey;
        private boolean dummy;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            // Keeps the application context when there is one, so the helper does not hold a
            // shorter-lived context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        /**
         * Key of the encrypted database file; the plain SQLite file here does not use it.
         */
        public void setDbKey(String dbKey) {
            this.dbKey = dbKey;
        }

        /**
         * A dummy database lives in memory only (processes other than the core's).
         */
        public void setDummy(boolean dummy) {
            this.dummy = dummy;
        }

        public void setDbUpgradeListener(DbUpgradeListener listener) {
            this.dbUpgradeListener = listener;
        }
    }

    private final SQLiteDatabase database;
    private boolean debug;

    private DbUtils(final DaoConfig config) {
        // A null name makes SQLiteOpenHelper open an in-memory database that is lost on close,
        // which is what a dummy config gets.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(config.context, config.dummy ? null : config.dbName, null, config.dbVersion) {
            // Creation adds no tables; callers build them with execNonQuery, for instance from
            // createTableSql output.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Without a listener, the stored version still moves to the new number while the
                // schema stays as it was. SQLiteOpenHelper runs this step inside its own
                // transaction.
                if (config.dbUpgradeListener != null) {
                    config.dbUpgradeListener.onUpgrade(new DbUtils(db), oldVersion, newVersion);
                }
            }
        };
        // Opening here runs any create or upgrade step before the constructor returns.
        database = helper.getWritableDatabase();
    }

    /**
     * Wraps an already open database with no helper behind it; only the upgrade callback uses it.
     */
    private DbUtils(SQLiteDatabase db) {
        database = db;
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execNonQuery(String sql) {
        if (debug) LogUtils.d(TAG, sql);
        database.execSQL(sql);
    }

    public void execNonQuery(String sql, Object[] args) {
        if (debug) LogUtils.d(TAG, sql);
        // Args bind to the ? placeholders in order.
        database.execSQL(sql, args);
    }

    public Cursor execQuery(String sql, String[] args) {
        if (debug) LogUtils.d(TAG, sql);
        // The caller owns the returned cursor and must close it, e.g. with closeQuietly.
        return database.rawQuery(sql, args);
    }

    /**
     * Call this first, then setTransactionSuccessful once all statements succeed, then
     * endTransaction in a finally block; ending without the success mark rolls everything back.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public void close() {
        database.close();
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                // Any error on close is swallowed, so cleanup in finally blocks cannot throw.
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /* ---------- rows <-> columns; columns[i] = {column, field} ---------- */

    public static ContentValues toValues(Object entity, String[][] columns) {
        ContentValues values = new ContentValues();
        for (String[] column : columns) {
            try {
                // getField finds public fields only, inherited ones included; a missing or private
                // field is logged and its column is left out of the values.
                Field f = entity.getClass().getField(column[1]);
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(column[0]);
                } else if (v instanceof Boolean) {
                    values.put(column[0], (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer) {
                    values.put(column[0], (Integer) v);
                } else if (v instanceof Long) {
                    values.put(column[0], (Long) v);
                } else {
                    // Any other type is stored as its text, e.g. a Double 1.5 becomes "1.5".
                    values.put(column[0], String.valueOf(v));
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "toValues " + column[1] + ":" + e.toString());
            }
        }
        return values;
    }

    public static void load(Object entity, Cursor cursor, String[][] columns) {
        for (String[] column : columns) {
            int index = cursor.getColumnIndex(column[0]);
            // Columns absent from the cursor's result are skipped, leaving the field unchanged.
            if (index < 0) {
                continue;
            }
            try {
                Field f = entity.getClass().getField(column[1]);
                // Only String, int, long and boolean fields are filled; fields of any other type
                // keep their value.
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(entity, cursor.getString(index));
                } else if (t == int.class) {
                    f.setInt(entity, cursor.getInt(index));
                } else if (t == long.class) {
                    f.setLong(entity, cursor.getLong(index));
                } else if (t == boolean.class) {
                    // Booleans come back from the 1/0 that toValues wrote, with any non-zero value
                    // counting as true.
                    f.setBoolean(entity, cursor.getInt(index) != 0);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "load " + column[1] + ":" + e.toString());
            }
        }
    }

    /**
     * "CREATE TABLE IF NOT EXISTS" for the columns, "_id" the key; types from the row's fields.
     */
    public static String createTableSql(String table, Class<?> entityType, String[][] columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] column : columns) {
            if ("_id".equals(column[0])) {
                // "_id" is already the key column, so a pair naming it is not added twice.
                continue;
            }
            String type = "TEXT";
            try {
                Class<?> t = entityType.getField(column[1]).getType();
                // E.g. pairs {{"_id","id"},{"body","body"},{"cnt","count"}} for table msg with an
                // int count give CREATE TABLE IF NOT EXISTS msg (_id INTEGER PRIMARY KEY
                // AUTOINCREMENT, body TEXT, cnt INTEGER); boxed types and missing fields stay
                // TEXT.
                if (t == int.class || t == long.class || t == boolean.class) {
                    type = "INTEGER";
                }
            } catch (NoSuchFieldException ignored) {
            }
            sb.append(", ").append(column[0]).append(' ').append(type);
        }
        return sb.append(")").toString();
    }
}
