/* Stand-in for the JD push SDK (not available): table of "message opened" reports waiting for the server's answer. */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordOpenPushInfoUtil extends BaseDBUtil {

    private static final String TABLE_NAME = "record_push_info";
    private static RecordOpenPushInfoUtil sInstance;

    public RecordOpenPushInfoUtil(Context context) {
        super(context);
    }

    public static synchronized RecordOpenPushInfoUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecordOpenPushInfoUtil(context);
        }
        return sInstance;
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (msg_id VARCHAR PRIMARY KEY, command VARCHAR, msg_body VARCHAR, status VARCHAR)");
    }

    public synchronized RecordPushInfo findRecordPushMsg(String msgId) {
        openReadableDB();
        Cursor c = mDatabase.query(TABLE_NAME, null, "msg_id=?", new String[]{msgId}, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public synchronized List<RecordPushInfo> findAllAppInfo() {
        openReadableDB();
        List<RecordPushInfo> list = new ArrayList<RecordPushInfo>();
        Cursor c = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Inserts the record, or replaces the one with the same message id. */
    public synchronized void updateItem(RecordPushInfo record) {
        openWritaleDB();
        ContentValues values = new ContentValues();
        values.put("msg_id", record.getMsgId());
        values.put("command", record.getCommad());
        values.put("msg_body", record.getMsgBody());
        values.put("status", record.getStatus());
        mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static RecordPushInfo read(Cursor c) {
        RecordPushInfo record = new RecordPushInfo();
        record.setMsgId(c.getString(c.getColumnIndexOrThrow("msg_id")));
        record.setCommad(c.getString(c.getColumnIndexOrThrow("command")));
        record.setMsgBody(c.getString(c.getColumnIndexOrThrow("msg_body")));
        record.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
        return record;
    }
}
