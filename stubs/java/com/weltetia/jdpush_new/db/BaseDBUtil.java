/* Stand-in for the JD push SDK (not available): the SDK's database (jdpush.db), shared by its table classes; the connection stays open between calls. */
package com.weltetia.jdpush_new.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBUtil {

    private static Helper sHelper;

    protected SQLiteDatabase mDatabase;

    public BaseDBUtil(Context context) {
        synchronized (BaseDBUtil.class) {
            if (sHelper == null) {
                sHelper = new Helper(context.getApplicationContext());
            }
        }
    }

    protected void openWritaleDB() {
        mDatabase = sHelper.getWritableDatabase();
    }

    protected void openReadableDB() {
        mDatabase = sHelper.getReadableDatabase();
    }

    /** The shared connection is kept open for the other tables; SQLiteOpenHelper owns it. */
    protected void closeDB() {
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "jdpush.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppInfoDbUtil.createTableAppInfo(db);
            PushMsgDbUtil.createTableAppInfo(db);
            NecessaryPageDbUtil.createTable(db);
            RecordOpenPushInfoUtil.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
