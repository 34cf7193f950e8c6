package jd.cdyjy.jimcore.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.DbCenter;
import jd.cdyjy.jimcore.core.dblib.entity.TbUserInfo;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;

/**
 * The IM core's store: chat messages, the stored account and the user's settings. Values always go
 * in as parameters.
 */
public class DbHelper {
    private static final String TAG = "DbHelper";

    public static final String NAME = "jimcore_im.db";

    /**
     * Opened lazily by db(); clear() drops it, so the next db() opens it and sets up the schema
     * again.
     */
    private static DbCenter sDbCenter;

    /**
     * The first call after start or clear() creates the tables and their unique indexes; the
     * CONFLICT_REPLACE writes below replace rows by these indexes.
     */
    public static synchronized DbUtils db() {
        if (sDbCenter == null) {
            sDbCenter = new DbCenter(App.getAppContext());
            DbUtils db = sDbCenter.db();
            db.execNonQuery(DbUtils.createTableSql(TbChatMessages.TABLE_NAME, TbChatMessages.class, TbChatMessages.COLUMNS));
            // One row per msgid; saveChatMessage relies on this to replace a message instead of
            // duplicating it.
            db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS idx_chat_msgid ON " + TbChatMessages.TABLE_NAME + " (msgid)");
            db.execNonQuery(DbUtils.createTableSql(TbUserInfo.TABLE_NAME, TbUserInfo.class, TbUserInfo.COLUMNS));
            db.execNonQuery(DbUtils.createTableSql(TbMySetting.TABLE_NAME, TbMySetting.class, TbMySetting.COLUMNS));
            // One settings row per mypin, used by updateMySetting.
            db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u2 ON " + TbMySetting.TABLE_NAME + " (mypin)");
            db.execNonQuery(DbUtils.createTableSql(TbContactInfo.TABLE_NAME, TbContactInfo.class, TbContactInfo.COLUMNS));
            db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u1 ON " + TbContactInfo.TABLE_NAME + " (uid)");
            db.execNonQuery(DbUtils.createTableSql(TbContacts.TABLE_NAME, TbContacts.class, TbContacts.COLUMNS));
            // One contact per owner, type and uid.
            db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u3 ON " + TbContacts.TABLE_NAME + " (mypin,type,uid)");
            db.execNonQuery(DbUtils.createTableSql(TbPatientInquiry.TABLE_NAME, TbPatientInquiry.class, TbPatientInquiry.COLUMNS));
            // One patient row per diagId, used by insertOrUpdatePatientInquiryData.
            db.execNonQuery("CREATE UNIQUE INDEX IF NOT EXISTS u9 ON " + TbPatientInquiry.TABLE_NAME + " (diagId)");
        }
        return sDbCenter.db();
    }

    /**
     * Closes the store; the next use opens it again.
     */
    public static synchronized void clear() {
        if (sDbCenter != null) {
            sDbCenter.close();
            sDbCenter = null;
        }
    }

    /* ---------------- account ---------------- */

    public static TbUserInfo getUserInfo() {
        Cursor cursor = null;
        try {
            // The newest row; saveUserInfo keeps at most one anyway.
            cursor = db().execQuery("SELECT * FROM " + TbUserInfo.TABLE_NAME + " ORDER BY _id DESC LIMIT 1", null);
            if (cursor.moveToNext()) {
                TbUserInfo info = new TbUserInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("_id"));
                DbUtils.load(info, cursor, TbUserInfo.COLUMNS);
                return info;
            }
        } catch (Exception e) {
            // An error gives null, the same as no stored account.
            LogUtils.e(TAG, "getUserInfo:" + e.toString());
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return null;
    }

    /**
     * Keeps one account: the saved one replaces any other.
     */
    public static void saveUserInfo(TbUserInfo userInfo) {
        DbUtils db = db();
        db.beginTransaction();
        try {
            // Delete and insert run in one transaction, so a throw in between rolls back and keeps
            // the old account.
            db.getDatabase().delete(TbUserInfo.TABLE_NAME, null, null);
            // The new row id, or -1 when the insert fails.
            userInfo.id = db.getDatabase().insert(TbUserInfo.TABLE_NAME, null, DbUtils.toValues(userInfo, TbUserInfo.COLUMNS));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteUserInfo() {
        db().getDatabase().delete(TbUserInfo.TABLE_NAME, null, null);
    }

    /**
     * Forgets the login (aid, tokens) but keeps the pin.
     */
    public static void removeInfoWithOutPin() {
        ContentValues values = new ContentValues();
        values.putNull("aid");
        values.putNull("jdme_token");
        values.putNull("dongDongToken");
        values.putNull("nonce");
        // No where clause, so every row is updated; there is at most one.
        db().getDatabase().update(TbUserInfo.TABLE_NAME, values, null, null);
    }

    /* ---------------- settings ---------------- */

    public static TbMySetting getMySetting() {
        TbMySetting setting = new TbMySetting();
        String pin = MyInfo.mMy == null ? null : MyInfo.mMy.pin;
        setting.mypin = pin;
        // Without a logged-in user this returns an empty setting with a null mypin, and nothing is
        // read.
        if (pin == null) {
            return setting;
        }
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT * FROM " + TbMySetting.TABLE_NAME + " WHERE mypin = ?", new String[]{pin});
            if (cursor.moveToNext()) {
                setting.id = cursor.getLong(cursor.getColumnIndex("_id"));
                DbUtils.load(setting, cursor, TbMySetting.COLUMNS);
            }
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return setting;
    }

    public static void updateMySetting(TbMySetting setting) {
        // A missing mypin comes from the logged-in user; with neither, nothing is stored.
        if (setting.mypin == null && MyInfo.mMy != null) {
            setting.mypin = MyInfo.mMy.pin;
        }
        if (setting.mypin == null) {
            return;
        }
        // SQLite's REPLACE deletes the row with the same mypin and inserts a new one, so the _id
        // changes and columns missing from the values fall back to their defaults.
        db().getDatabase().insertWithOnConflict(TbMySetting.TABLE_NAME, null,
                DbUtils.toValues(setting, TbMySetting.COLUMNS), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /* ---------------- chat messages ---------------- */

    public static boolean existChatMsg(TbChatMessages msg) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT COUNT(*) FROM " + TbChatMessages.TABLE_NAME + " WHERE msgid = ?",
                    new String[]{String.valueOf(msg.msgid)});
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    /**
     * Inserts the message, or replaces the stored one with the same msgid.
     */
    public static long saveChatMessage(TbChatMessages msg) {
        // The replaced row is deleted first, so an existing message gets a new _id.
        msg.id = db().getDatabase().insertWithOnConflict(TbChatMessages.TABLE_NAME, null,
                DbUtils.toValues(msg, TbChatMessages.COLUMNS), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        return msg.id;
    }

    public static TbChatMessages getMsg(String msgid) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT * FROM " + TbChatMessages.TABLE_NAME + " WHERE msgid = ?", new String[]{msgid});
            return cursor.moveToNext() ? TbChatMessages.loadFromDatabaseCursor(cursor) : null;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    private static int update(String msgid, ContentValues values) {
        // Returns the number of rows changed, 0 when no message has this msgid; it never inserts.
        return db().getDatabase().update(TbChatMessages.TABLE_NAME, values, "msgid = ?", new String[]{msgid});
    }

    /**
     * Writes all stored fields of the message to its row (by msgid).
     */
    public static int updateMsg(TbChatMessages msg) {
        return update(msg.msgid, DbUtils.toValues(msg, TbChatMessages.COLUMNS));
    }

    public static int updateMsg2(TbChatMessages msg) {
        return updateMsg(msg);
    }

    public static int updateMsg3(TbChatMessages msg) {
        return updateMsg(msg);
    }

    public static int updateMsgState(String msgid, int state) {
        ContentValues values = new ContentValues();
        // Only this column changes; the rest of the row stays.
        values.put("state", state);
        return update(msgid, values);
    }

    public static int updateMsgAttachmentStatus(String msgid, int attachmentState) {
        ContentValues values = new ContentValues();
        values.put("attachmentState", attachmentState);
        return update(msgid, values);
    }

    public static int updateMsgContent(TbChatMessages msg) {
        ContentValues values = new ContentValues();
        values.put("content", msg.content);
        return update(msg.msgid, values);
    }

    public static int updateMsgLocalFile(TbChatMessages msg) {
        ContentValues values = new ContentValues();
        values.put("localPath", msg.localPath);
        return update(msg.msgid, values);
    }

    public static int updateMsgThumbnailFile(TbChatMessages msg) {
        ContentValues values = new ContentValues();
        values.put("thumbnailPath", msg.thumbnailPath);
        return update(msg.msgid, values);
    }

    /**
     * The messages whose text holds the key (the chat-history search), oldest first.
     */
    public static List<TbChatMessages> queryChatLogs(String key) {
        // mid orders messages within the same datetime. A null key becomes the pattern "%null%".
        return query("SELECT * FROM " + TbChatMessages.TABLE_NAME + " WHERE content LIKE ? ORDER BY datetime, mid", new String[]{"%" + key + "%"});
    }

    /**
     * The image messages of a session (sid), oldest first.
     */
    public static List<TbChatMessages> getImgMsg(String sid) {
        return query("SELECT * FROM " + TbChatMessages.TABLE_NAME + " WHERE sid = ? AND type = ? ORDER BY datetime, mid",
                new String[]{sid, "image"});
    }

    private static List<TbChatMessages> query(String sql, String[] args) {
        List<TbChatMessages> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().execQuery(sql, args);
            while (cursor.moveToNext()) {
                list.add(TbChatMessages.loadFromDatabaseCursor(cursor));
            }
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return list;
    }

    /**
     * The message with server id mid; the caller closes the cursor.
     */
    public static Cursor cursorForChatMsgs(long mid) {
        // Both overloads bind mid as text.
        return db().execQuery("SELECT * FROM " + TbChatMessages.TABLE_NAME + " WHERE mid = ?", new String[]{String.valueOf(mid)});
    }

    public static Cursor cursorForChatMsgs(String mid) {
        return db().execQuery("SELECT * FROM " + TbChatMessages.TABLE_NAME + " WHERE mid = ?", new String[]{mid});
    }

    /**
     * The highest mid of the unread messages of a session, 0 when none is unread.
     */
    public static long getUnreadMaxMid(String sid) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT MAX(mid) FROM " + TbChatMessages.TABLE_NAME + " WHERE sid = ? AND state = 1",
                    new String[]{sid});
            // MAX over no rows still gives one row, holding NULL, which getLong reads as 0.
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    /**
     * How many messages of the session are unread.
     */
    public static int unreadCountForContact(String sid) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT COUNT(*) FROM " + TbChatMessages.TABLE_NAME + " WHERE sid = ? AND state = 1",
                    new String[]{String.valueOf(sid)});
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    /**
     * How many messages of the session are stored.
     */
    public static int getBaseCountMsgId(String sid) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT COUNT(*) FROM " + TbChatMessages.TABLE_NAME + " WHERE sid = ?",
                    new String[]{String.valueOf(sid)});
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    /**
     * Drops the messages older than datetime ("yyyy-MM-dd HH:mm:ss").
     */
    public static int clearDbForChatMesageTable(String datetime) {
        // Compared as text, which sorts by time only because the format is fixed-width with the
        // largest unit first.
        return db().getDatabase().delete(TbChatMessages.TABLE_NAME, "datetime < ?", new String[]{datetime});
    }

    /* ---------------- patients of the inquiries ---------------- */

    /**
     * Stores the patient of an inquiry, replacing the row of the same diagId.
     */
    public static long insertOrUpdatePatientInquiryData(TbPatientInquiry patientInquiry) {
        // A row with the same diagId is deleted and replaced, so its _id changes.
        patientInquiry.id = db().getDatabase().insertWithOnConflict(TbPatientInquiry.TABLE_NAME, null,
                DbUtils.toValues(patientInquiry, TbPatientInquiry.COLUMNS), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        return patientInquiry.id;
    }

    /**
     * The patient of the inquiry session sid (the latest stored), or null.
     */
    public static TbPatientInquiry querySimplePatient(String sid) {
        Cursor cursor = null;
        try {
            // Several rows may share a sid; the highest _id wins.
            cursor = db().execQuery("SELECT * FROM " + TbPatientInquiry.TABLE_NAME + " WHERE sid = ? ORDER BY _id DESC LIMIT 1",
                    new String[]{String.valueOf(sid)});
            if (cursor.moveToNext()) {
                TbPatientInquiry patient = new TbPatientInquiry();
                patient.id = cursor.getLong(cursor.getColumnIndex("_id"));
                DbUtils.load(patient, cursor, TbPatientInquiry.COLUMNS);
                return patient;
            }
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        return null;
    }

    /* ---------------- recent contacts ---------------- */

    /**
     * Makes the message's peer (sessionKey) a recent contact of its owner, dated by the message.
     */
    public static TbContacts saveRecentContact(TbChatMessages msg) {
        TbContacts contact = new TbContacts();
        contact.mypin = msg.mypin;
        contact.uid = msg.sessionKey;
        contact.type = 0;
        contact.datetime = msg.datetime;
        DbUtils db = db();
        Cursor cursor = null;
        try {
            // Only type-0 rows are looked up here, matching the contact built above.
            cursor = db.execQuery("SELECT _id, opt, draft FROM " + TbContacts.TABLE_NAME + " WHERE mypin = ? AND type = 0 AND uid = ?",
                    new String[]{String.valueOf(contact.mypin), String.valueOf(contact.uid)});
            // opt and draft are read back so the returned contact carries them; the update below
            // leaves them in the row.
            if (cursor.moveToNext()) {
                contact.id = cursor.getLong(0);
                contact.opt = cursor.getInt(1);
                contact.draft = cursor.getString(2);
            }
        } finally {
            DbUtils.closeQuietly(cursor);
        }
        // An existing contact only has its datetime moved; its other columns stay.
        if (contact.id > 0) {
            ContentValues values = new ContentValues();
            values.put("datetime", contact.datetime);
            db.getDatabase().update(TbContacts.TABLE_NAME, values, "_id = ?", new String[]{String.valueOf(contact.id)});
        } else {
            contact.id = db.getDatabase().insert(TbContacts.TABLE_NAME, null, DbUtils.toValues(contact, TbContacts.COLUMNS));
        }
        // Name, avatar and pinyin come from the contact info and go into the returned object only,
        // not into the row.
        TbContactInfo info = jd.cdyjy.jimcore.tools.ErpInfoGet.findContactInfo(contact.uid);
        if (info != null) {
            contact.detailInfoObject = info;
            contact.realName = info.mShowName;
            contact.avatar = info.avatar;
            contact.fullPinyin = info.fullPinyin;
            contact.initialPinyin = info.initialPinyin;
        }
        // Counted live by owner and sessionKey, not stored.
        contact.unreadCount = unreadCountForSession(contact.mypin, contact.uid);
        return contact;
    }

    private static int unreadCountForSession(String mypin, String sessionKey) {
        Cursor cursor = null;
        try {
            cursor = db().execQuery("SELECT COUNT(*) FROM " + TbChatMessages.TABLE_NAME + " WHERE mypin = ? AND sessionKey = ? AND state = 1",
                    new String[]{String.valueOf(mypin), String.valueOf(sessionKey)});
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } finally {
            DbUtils.closeQuietly(cursor);
        }
    }

    /**
     * The logged-in user's recent contacts, newest first, one row each: the contact (_id, mypin,
     * type, uid, namecard, kind, groupKind, opt, draft), its unread count, datetime, name, userKind
     * and avatar, then its last message (msgid, from2, to2, gid, content, groupKind, name, type,
     * state, mode, mid, rawMid, datetime, sessionKey, msgType, ext; null without one). The caller
     * closes the cursor.
     */
    public static Cursor cursorForRecentContactsMsg() {
        String mypin = MyInfo.mMy == null ? "" : MyInfo.mMy.pin;
        // Columns are read by position because several names repeat (type, groupKind, datetime):
        // 0..8 are the contact, 9 the unread count, 10..13 datetime, name, userKind and avatar,
        // and 14..29 the last message.
        String sql = "SELECT c._id, c.mypin, c.type, c.uid, c.namecard, c.kind, c.groupKind, c.opt, c.draft,"
                + " (SELECT COUNT(*) FROM chat_message u WHERE u.mypin = c.mypin AND u.sessionKey = c.uid AND u.state = 1),"
                + " c.datetime, i.showName, c.userKind, i.avatar,"
                + " m.msgid, m.from2, m.to2, m.gid, m.content, m.groupKind, m.name, m.type, m.state, m.mode, m.mid, m.rawMid,"
                + " m.datetime, m.sessionKey, m.msgType, m.ext"
                + " FROM contacts c LEFT JOIN contact_info i ON i.uid = c.uid"
                + " LEFT JOIN chat_message m ON m._id = (SELECT l._id FROM chat_message l WHERE l.mypin = c.mypin AND l.sessionKey = c.uid"
                + " ORDER BY l.datetime DESC, l.mid DESC LIMIT 1)"
                + " WHERE c.mypin = ? ORDER BY c.datetime DESC";
        // The last message is the session's latest by datetime, then mid; the LEFT JOINs keep
        // contacts without a message or contact info, with nulls in those columns.
        return db().execQuery(sql, new String[]{mypin});
    }
}
