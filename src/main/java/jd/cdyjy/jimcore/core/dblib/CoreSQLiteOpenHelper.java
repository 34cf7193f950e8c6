/*
 * Singleton SQLiteOpenHelper for the core_data.db file. On creation it makes the tracker and
 * preferences tables, and its static helpers insert, delete and query tracker rows as TbTracker
 * objects. Each static helper reaches the database through
 * getInstance(App.getAppContext()).getWritableDatabase(), so all of them share one helper and one
 * connection. clearInstance drops the cached helper, and the next getInstance call builds a new
 * one. The schema is at version 1 and onUpgrade does nothing, so a later schema change needs code
 * there.
 */
package jd.cdyjy.jimcore.core.dblib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tracker.TbTracker;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public class CoreSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "CoreSQLiteOpenHelper";

    public static final String DB_NAME ="core_data.db";

    /**
     * 默认的数据库中的ID
     */
    static final String _ID = "_id";

    public static final String TABLE_NAME_TRACKER = "tracker";
    public static final String TRACKER_COLUMN_HOST = "host";
    public static final String TRACKER_COLUMN_ADDRESS = "address";
    public static final String TRACKER_COLUMN_PORT = "port";
    public static final String TRACKER_COLUMN_TYPE = "type";
    public static final String TRACKER_COLUMN_HTTPS = "https";
    public static final String TRACKER_COLUMN_SSL = "ssl";
    public static final String TRACKER_COLUMN_CORETYPE = "coretype";
    /**
     * 定义数据库tracker
     */
    public static final String SQL_CREATE_TABLE_TRACKER = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME_TRACKER + " ( " +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TRACKER_COLUMN_HOST + " TEXT, " +
            TRACKER_COLUMN_ADDRESS + " TEXT, " +
            TRACKER_COLUMN_PORT + " INTEGER, " +
            TRACKER_COLUMN_TYPE + " INTEGER, " +
            TRACKER_COLUMN_HTTPS + " INTEGER, " +
            TRACKER_COLUMN_SSL + " INTEGER, " +
            TRACKER_COLUMN_CORETYPE + " INTEGER " +
            " );";


    public static final String PREF_TABLE_NAME = "preferences";
    public static final String PREF_COLUMN_MODULE = "module";
    public static final String PREF_COLUMN_KEY = "key";
    public static final String PREF_COLUMN_VALUE = "value";


    /**
     * The unique (module, key) pair with ON CONFLICT REPLACE means that inserting an existing pair
     * replaces the old row instead of failing. Writing module "a", key "k" twice leaves one row
     * holding the latest value.
     */
    public static final String SQL_CREATE_TABLE_PREFERENCES = "CREATE TABLE IF NOT EXISTS " +
            PREF_TABLE_NAME + " ( " +
            PREF_COLUMN_MODULE + " TEXT NOT NULL, " +
            PREF_COLUMN_KEY + " TEXT NOT NULL, " +
            PREF_COLUMN_VALUE + " TEXT , " +
            "CONSTRAINT unique_name " + "UNIQUE " + "(" + PREF_COLUMN_MODULE + ", " + PREF_COLUMN_KEY + ") ON CONFLICT REPLACE " +
            ");";


    /*************************************save the traffic informations *****************************************************/
    public static final String TRAFFIC_TABLE_NAME = "traffic";
    public static final String TRAFFIC_COLUMN_TIME_STAMP = "timestamp";
    public static final String TRAFFIC_COLUMN_FLOW = "flow";
    public static final String TRAFFIC_COLUMN_UID = "uid";
    public static final String TRAFFIC_COLUMN_UP = "upFlow";
    public static final String TRAFFIC_COLUMN_DOWN = "downFlow";
    public static final String TRAFFIC_COLUMN_RECORD_TIME = "recordTime";
    public static final String TRAFFIC_COLUMN_NET_TYPE = "netType";

    /**
     * Only the tracker and preferences tables are created in onCreate.
     */
    public static final String SQL_CREATE_TABLE_TRAFFIC = "CREATE TABLE IF NOT EXISTS " +
            TRAFFIC_TABLE_NAME + " ( " +
            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TRAFFIC_COLUMN_TIME_STAMP + " INTEGER, " +
            TRAFFIC_COLUMN_FLOW + " INTEGER, " +
            TRAFFIC_COLUMN_UID + " TEXT, " +
            TRAFFIC_COLUMN_UP + " INTEGER, " +
            TRAFFIC_COLUMN_DOWN + " INTEGER, " +
            TRAFFIC_COLUMN_RECORD_TIME + " TEXT, " +
            TRAFFIC_COLUMN_NET_TYPE + "  INTEGER" +
            " );";
    /*************************************save the traffic informations *****************************************************/


    private static final int DATABASE_VERSION = 1;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile CoreSQLiteOpenHelper sInstance = null;
    Context                                      mContext;

    /**
     * Uses the application context so the singleton holds no reference to a shorter-lived context
     * passed in by a caller.
     */
    public static CoreSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CoreSQLiteOpenHelper.class) {
                if (sInstance == null) {
                    sInstance = new CoreSQLiteOpenHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes the same lock as getInstance. The next getInstance call creates a new helper; the old
     * one is only released here.
     */
    public static void clearInstance() {
        synchronized (CoreSQLiteOpenHelper.class) {
            sInstance = null;
        }
    }


    private CoreSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs only when the database file is first created; an existing file keeps its tables as they
     * are.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_TRACKER);
        sqLiteDatabase.execSQL(SQL_CREATE_TABLE_PREFERENCES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public static Context getAppContext() {
        return App.getAppContext();
    }



    /**
     * Deletes by tracker.id, so the tracker must come from this table with its id set. Returns the
     * number of rows deleted, which is 0 when no row has that id.
     */
    public static int deleteTrackerInfo(TbTracker tracker) {
        String whereClause = _ID + "=?";
        String[] whereArgs = {String.valueOf(tracker.id)};
        return CoreSQLiteOpenHelper.getInstance(getAppContext()).getWritableDatabase().delete(CoreSQLiteOpenHelper.TABLE_NAME_TRACKER, whereClause, whereArgs);
    }




    /**
     * Saves every column except _id. SQLiteDatabase.insert returns the new row id, or -1 on
     * failure, and that value is stored back into tracker.id.
     */
    public static long saveTrackerInfo(TbTracker tracker) {
        ContentValues values = new ContentValues();
        values.put(TRACKER_COLUMN_HOST, tracker.host);
        values.put(TRACKER_COLUMN_ADDRESS, tracker.address);
        values.put(TRACKER_COLUMN_PORT, tracker.port);
        values.put(TRACKER_COLUMN_TYPE, tracker.type);
        values.put(TRACKER_COLUMN_HTTPS, tracker.https);
        values.put(TRACKER_COLUMN_SSL, tracker.ssl);
        values.put(TRACKER_COLUMN_CORETYPE, tracker.coretype);

        tracker.id = CoreSQLiteOpenHelper.getInstance(getAppContext()).getWritableDatabase().insert(CoreSQLiteOpenHelper.TABLE_NAME_TRACKER, null, values);

        return tracker.id;
    }


    /**
     * Matches rows whose coretype equals the argument or is 0. A query for coretype 2, for
     * example, also returns rows saved with coretype 0. The column order in the SELECT sets the
     * cursor indexes read below. Exceptions are logged and give an empty list, and the cursor is
     * closed in finally.
     */
    public static List<TbTracker> getTrackerInfo(int coretype) {
        Cursor cursor = null;
        List<TbTracker> lstTracker = new ArrayList<>();
        try {
            String QUERY = "SELECT " + TABLE_NAME_TRACKER + "." + _ID + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_HOST + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_ADDRESS + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_PORT + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_TYPE + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_HTTPS + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_SSL + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_CORETYPE + " " +
                    " FROM " + TABLE_NAME_TRACKER + " WHERE " + TRACKER_COLUMN_CORETYPE + " = " + coretype + " OR " + TRACKER_COLUMN_CORETYPE + " = " + 0
                    ;
            cursor = CoreSQLiteOpenHelper.getInstance(getAppContext()).getWritableDatabase().rawQuery(QUERY, null);

            if (cursor != null && cursor.getCount() > 0) {
                // Reads only the first row, so the list holds zero or one tracker.
                if (cursor.moveToNext()) {
                    TbTracker tracker = new TbTracker();

                    tracker.id = cursor.getLong(0);
                    tracker.host = cursor.getString(1);
                    tracker.address = cursor.getString(2);
                    tracker.port = cursor.getInt(3);
                    tracker.type = cursor.getInt(4);
                    tracker.https = cursor.getInt(5);
                    tracker.ssl = cursor.getInt(6);
                    tracker.coretype = cursor.getInt(7);
                    lstTracker.add(tracker);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t) {
                }
            }
        }

        return lstTracker;
    }

    /**
     * Matches rows with exactly this coretype and type TbTracker.HTTP_TRACKER; rows with coretype
     * 0 are not included here.
     */
    public static List<TbTracker> getHttpTrackerInfo(int coretype) {
        Cursor cursor = null;
        List<TbTracker> lstTracker = new ArrayList<>();
        try {
            String QUERY = "SELECT " + TABLE_NAME_TRACKER + "." + _ID + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_HOST + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_ADDRESS + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_PORT + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_TYPE + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_HTTPS + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_SSL + ", " +
                    TABLE_NAME_TRACKER + "." + TRACKER_COLUMN_CORETYPE + " " +
                    " FROM " + TABLE_NAME_TRACKER + " WHERE " + TRACKER_COLUMN_CORETYPE + " = " + coretype + " AND " + TRACKER_COLUMN_TYPE + " = " +TbTracker.HTTP_TRACKER
                    ;

            cursor = CoreSQLiteOpenHelper.getInstance(getAppContext()).getWritableDatabase().rawQuery(QUERY, null);

            if (cursor != null && cursor.getCount() > 0) {
                // As in getTrackerInfo, only the first matching row is turned into a TbTracker.
                if (cursor.moveToNext()) {
                    TbTracker tracker = new TbTracker();

                    tracker.id = cursor.getLong(0);
                    tracker.host = cursor.getString(1);
                    tracker.address = cursor.getString(2);
                    tracker.port = cursor.getInt(3);
                    tracker.type = cursor.getInt(4);
                    tracker.https = cursor.getInt(5);
                    tracker.ssl = cursor.getInt(6);
                    tracker.coretype = cursor.getInt(7);
                    lstTracker.add(tracker);
                }
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable t) {
                }
            }
        }

        return lstTracker;
    }

    public static void putTrafficInfo(long timestamp, long flow) {
        if (flow == 0l) return;
    }
}
