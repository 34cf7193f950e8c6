/* Stand-in for the JD push SDK (not available): table of register/bind/unbind requests waiting for the server's answer. */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;

import java.util.ArrayList;
import java.util.List;

public class NecessaryPageDbUtil extends BaseDBUtil {

    private static final String TABLE_NAME = "necessary_page";
    private static NecessaryPageDbUtil sInstance;

    public NecessaryPageDbUtil(Context context) {
        super(context);
    }

    public static synchronized NecessaryPageDbUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NecessaryPageDbUtil(context);
        }
        return sInstance;
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (page_id VARCHAR PRIMARY KEY, command VARCHAR, msg_body VARCHAR, status VARCHAR)");
    }

    public synchronized NecessaryMessage findPageByID(String id) {
        openReadableDB();
        Cursor c = mDatabase.query(TABLE_NAME, null, "page_id=?", new String[]{id}, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public synchronized List<NecessaryMessage> findAllNecessaryPage() {
        openReadableDB();
        List<NecessaryMessage> list = new ArrayList<NecessaryMessage>();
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

    /** Inserts the page, or replaces the one with the same id. */
    public synchronized void updateItem(NecessaryMessage page) {
        openWritaleDB();
        ContentValues values = new ContentValues();
        values.put("page_id", page.getId());
        values.put("command", page.getCommand());
        values.put("msg_body", page.getMsgBody());
        values.put("status", page.getStatus());
        mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static NecessaryMessage read(Cursor c) {
        NecessaryMessage page = new NecessaryMessage();
        page.setId(c.getString(c.getColumnIndexOrThrow("page_id")));
        page.setCommand(c.getString(c.getColumnIndexOrThrow("command")));
        page.setMsgBody(c.getString(c.getColumnIndexOrThrow("msg_body")));
        page.setStatus(c.getString(c.getColumnIndexOrThrow("status")));
        return page;
    }
}
