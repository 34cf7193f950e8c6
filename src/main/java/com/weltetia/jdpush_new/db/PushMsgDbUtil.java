/*
 * Keeps incoming push messages in a local SQLite table and uses their stored message IDs to detect
 * duplicates. Every column value is encrypted with SecurityUtil before writing and decrypted on
 * reading. checkRepeated is the write path: it trims the table once it holds 50 or more rows,
 * looks up the encrypted message ID and inserts the message only when the ID is absent.
 * findPushMsgByMsgSEQ and getPushMsgs are the read paths, turning rows back into PushMsg objects.
 * Each public method opens the base class's mDatabase and closes it before returning, so the
 * private helpers only work between those two calls.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.util.SecurityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推送数据库操作类
 */
public class PushMsgDbUtil extends BaseDBUtil {

    private static final String TAG = "PushMsgDbUtil";

    public PushMsgDbUtil(Context context) {
        super(context);
    }

    private static PushMsgDbUtil pushMsgDbUtil;

    /**
     * The name is wrapped in double quotes because it contains a dot, which SQLite would otherwise
     * read as a schema separator.
     */
    private static final String TABLE_NAME = "\"jdpush_msg_3.0\"";//推送消息表名

    private static final String KEY_ID = "id"; // 主键ID
    private static final String KEY_APPID = "app_id";//appid
    private static final String KEY_PACKAGE = "packageName";//包名
    private static final String KEY_MSG_ID = "msg_id";//消息ID
    private static final String KEY_ECHO = "echo";
    private static final String KEY_TITLE = "title";//标题
    private static final String KEY_PAYLOAD = "payload";//消息内容
    private static final String KEY_EXTRAS = "extras";//扩展字段
    private static final String KEY_FLOWID = "flowId";



    /**
     * Creates one shared instance on the first call; later calls return that instance and ignore
     * the context they pass.
     */
    public static PushMsgDbUtil getInstance(Context context) {
        if (pushMsgDbUtil == null) {
            pushMsgDbUtil = new PushMsgDbUtil(context);
        }
        return pushMsgDbUtil;
    }


    /**
     * 创建表
     */
    public static synchronized void createTableAppInfo(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes repeated calls harmless. The autoincrement id is what
            // deleteOldMsg uses to find the oldest row, and every other column is text holding an
            // encrypted value. SQL errors are swallowed.
            StringBuilder Check_SQL = new StringBuilder(200);
            Check_SQL.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
            Check_SQL.append(" (").append(KEY_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
            Check_SQL.append(KEY_APPID).append(" VARCHAR,");
            Check_SQL.append(KEY_TITLE).append(" VARCHAR,");
            Check_SQL.append(KEY_PAYLOAD).append(" VARCHAR,");
            Check_SQL.append(KEY_PACKAGE).append(" VARCHAR,");
            Check_SQL.append(KEY_ECHO).append(" VARCHAR,");
            Check_SQL.append(KEY_MSG_ID).append(" VARCHAR,");
            Check_SQL.append(KEY_EXTRAS).append(" VARCHAR,");
            Check_SQL.append(KEY_FLOWID).append(" VARCHAR");
            Check_SQL.append(")");
            db.execSQL(Check_SQL.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 丢弃表
     */
    public static synchronized void dorpTableAppInfo(SQLiteDatabase db) {
        try {
            StringBuilder Check_SQL = new StringBuilder(200);
            // Dropping the table also discards the duplicate history that checkRepeated relies on;
            // SQL errors are swallowed.
            Check_SQL.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
            db.execSQL(Check_SQL.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 检查消息是否已存在，不存在则保存该消息
     */
    public synchronized boolean checkRepeated(PushMsg pushMsg) {
        // Returns true only when a row with the same encrypted message ID already exists; false
        // means the message was just inserted or a JSONException stopped the check.
        boolean repeated = false;
        try {
            openWritaleDB();
            // Trimming happens before the insert. For example, 50 rows lose their oldest one,
            // leaving 49, and the insert brings the count back to 50, so the table settles at 50
            // rows.
            if (getMsgCount() >= 50) {
                deleteOldMsg();
            }
            // The ID is encrypted before the lookup because stored IDs are encrypted, so a match
            // needs encrypt to give the same output for the same input every time.
            String msgId = SecurityUtil.encrypt(pushMsg.getMsgId());
            if (isExsit(msgId)) {
                repeated = true;
            } else {
                add(getContentValues(pushMsg));
            }
        } catch (JSONException e) {

        } finally {
            // Closing in finally means the database is closed even when the check throws.
            closeDB();
        }
        return repeated;
    }


    /**
     * 查询推送消息条目
     */
    private synchronized int getMsgCount() {
        int count = 0;
        // Counts rows by fetching all of them and reading the cursor size.
        Cursor cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * 删除最旧的一条数据
     */
    private synchronized void deleteOldMsg() {
        try {
            // The smallest autoincrement id is the earliest inserted row still present.
            String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + " =(SELECT MIN(" + KEY_ID + ") FROM " + TABLE_NAME + ");";
            mDatabase.execSQL(sql);
        } catch (Exception e) {

        }

    }


    /**
     * 判读MessageId是否存在
     */

    private synchronized boolean isExsit(String messageId) {
        boolean isExist = false;
        String whereClause = KEY_MSG_ID + " = ?";
        Cursor cursor = null;
        try {
            // Any row with this encrypted ID counts as a hit; query errors are swallowed and
            // reported as not found.
            cursor = mDatabase.query(TABLE_NAME, null, whereClause, new String[]{messageId}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * 插入数据
     */
    private synchronized void add(ContentValues cv) {
        try {
            // Insert errors are swallowed, so checkRepeated still returns false for a message that
            // failed to save.
            mDatabase.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {

        }
    }

    /**
     * 更新数据
     */
    private synchronized void update(ContentValues cv) {
        try {
            // The null where clause makes this write cv into every row of the table.
            mDatabase.update(TABLE_NAME, cv, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * 填充ContentValues
     */
    private synchronized ContentValues getContentValues(PushMsg pushMsg) {
        ContentValues cv = null;
        try {
            // Every field passes through SecurityUtil.encrypt to match the decrypt calls on read.
            // If one put throws, the partly filled ContentValues is still returned.
            cv = new ContentValues();
            cv.put(KEY_APPID, SecurityUtil.encrypt(pushMsg.getAppId()));
            cv.put(KEY_MSG_ID, SecurityUtil.encrypt(pushMsg.getMsgId()));
            cv.put(KEY_TITLE,SecurityUtil.encrypt(pushMsg.getTitle()));
            cv.put(KEY_PAYLOAD, SecurityUtil.encrypt(pushMsg.getPayload()));
            cv.put(KEY_PACKAGE, SecurityUtil.encrypt(pushMsg.getPackageName()));
            cv.put(KEY_FLOWID, SecurityUtil.encrypt(pushMsg.getFlowId()));
            cv.put(KEY_EXTRAS, SecurityUtil.encrypt(pushMsg.getExtras()));
            cv.put(KEY_ECHO, SecurityUtil.encrypt(pushMsg.getEcho()));
        } catch (Exception e) {
        }
        return cv;
    }

    /**
     * 通过消息流水号获取推送消息实体类
     */
    public synchronized PushMsg findPushMsgByMsgSEQ(String msgSEQ) {
        try {
            openReadableDB();
            // The sequence is encrypted to match the stored msg_id values; any failure returns
            // null.
            return findPushMsg(SecurityUtil.encrypt(msgSEQ));
        } catch (Exception e) {
            return null;
        } finally {
            closeDB();
        }
    }

    /**
     * 查询缓存中消息
     */
    private synchronized PushMsg findPushMsg(String msgSEQ) {
        String[] args = new String[]{msgSEQ};
        // Several rows can share an ID, but getPushMsg reads only the first.
        Cursor c = mDatabase.query(TABLE_NAME, null, KEY_MSG_ID + "=?", args, null, null, null);
        PushMsg pushMsg = getPushMsg(c);
        try {
            c.close();
        } catch (Exception e) {

        }
        return pushMsg;
    }


    /**
     * 从cursor中获取实体
     */

    private synchronized PushMsg getPushMsg(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            // moveToFirst is false on an empty result, so no match gives null. A missing column or
            // a decrypt error is caught and also gives null.
            if (cursor.moveToFirst()) {
                PushMsg msg = new PushMsg();
                msg.setAppId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
                msg.setMsgId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_MSG_ID))));
                msg.setFlowId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_FLOWID))));
                msg.setPackageName(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PACKAGE))));
                msg.setTitle(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_TITLE))));
                msg.setPayload(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PAYLOAD))));
                msg.setEcho(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_ECHO))));
                msg.setExtras(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_EXTRAS))));
                return msg;
            }
        } catch (Exception e) {

        }
        return null;
    }



    /**
     * 获取所有推送消息
     */
    public synchronized List<PushMsg> getPushMsgs() {
        List<PushMsg> msgs = new ArrayList<PushMsg>();
        Cursor cursor = null;
        try {
            openReadableDB();
            // There is no ORDER BY, so rows come back in SQLite's default order.
            cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
            // Each row is decoded the same way as in getPushMsg. If one row fails, the loop stops
            // and the messages decoded so far are returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PushMsg msg = new PushMsg();
                    msg.setAppId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
                    msg.setMsgId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_MSG_ID))));
                    msg.setFlowId(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_FLOWID))));
                    msg.setPackageName(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PACKAGE))));
                    msg.setTitle(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_TITLE))));
                    msg.setPayload(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_PAYLOAD))));
                    msg.setEcho(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_ECHO))));
                    msg.setExtras(SecurityUtil.decrypt(cursor.getString(cursor.getColumnIndex(KEY_EXTRAS))));
                    msgs.add(msg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            closeDB();
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgs;
    }



}
