/*
 * Static state shared across the core's threads, mostly volatile fields written in one place and
 * read in another. cacheMgr returns the cache installed with setSyncCacheMgrListener, or else the
 * built-in CoreSyncCacheMgr that ErpInfoGet and taskGetRecentContact fill. Heartbeat ack times are
 * kept both in AbstractCoreModel and in the preferences, and checkBreakTheConnectivity compares
 * the stored time with the receive timeout. Pref stores string values per module in the core
 * SQLite preferences table, and getPref and getGlobalPref hand out the core and global modules.
 */
package jd.cdyjy.jimcore.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.dblib.CoreSQLiteOpenHelper;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * State the core's parts share: login flags, the last error tip, the heartbeat ack time, the
 * preferences and the contact cache (the UI may install its own).
 */
public class GlobalUtils {
    private static final String TAG = "GlobalUtils";

    /** within 5 s after the first login only one reminder is shown */
    public static volatile boolean mMsg5SOnceFlag = false;
    public static volatile boolean mMsg5SInformed = false;
    public static volatile boolean mIsPcOnline = false;
    public static volatile String mNetCertCode;
    public static volatile String mAccessServerHost;

    /** last error the server gave */
    public static volatile String mTipMsg;
    public static volatile int mTipCode;

    /**
     * The contact and session cache the core consults.
     */
    public interface SyncCacheMgr {
        /** when the contact's details were cached, -1 if they are not */
        long cacheExistErpInfo(String pin);

        boolean cacheExistRecentContact(String sid);

        /** notification option of the contact (0 normal) */
        int cacheGetContactOpt(String pin);

        String cacheGetRealName(String pin);
    }

    /**
     * The core's own cache: contact details fetched here, sessions from the stored messages.
     */
    public static class CoreSyncCacheMgr implements SyncCacheMgr {
        /**
         * Maps a pin to the time of its last fetch in milliseconds; concurrent maps are used
         * because putErpInfo and the lookups may run on different threads, binder threads
         * included.
         */
        private final ConcurrentHashMap<String, Long> mErpTimes = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, String> mRealNames = new ConcurrentHashMap<>();
        /**
         * Filled only by loadRecentContacts, which adds entries and never removes them.
         */
        private final Set<String> mRecentSids = java.util.Collections.synchronizedSet(new HashSet<String>());

        @Override
        public long cacheExistErpInfo(String pin) {
            // A null pin and an unknown pin both give -1.
            Long time = pin == null ? null : mErpTimes.get(pin);
            return time == null ? -1 : time;
        }

        public void putErpInfo(String pin, String realName) {
            // ConcurrentHashMap rejects null keys, so pin must be non-null here.
            mErpTimes.put(pin, System.currentTimeMillis());
            // A null name keeps whatever name was already cached for the pin.
            if (realName != null) {
                mRealNames.put(pin, realName);
            }
        }

        @Override
        public boolean cacheExistRecentContact(String sid) {
            return sid != null && mRecentSids.contains(sid);
        }

        void loadRecentContacts() {
            Cursor cursor = null;
            try {
                // Each distinct non-null sid of the stored messages is added; errors propagate to
                // taskGetRecentContact, which logs them.
                cursor = DbHelper.db().execQuery("SELECT DISTINCT sid FROM " + TbChatMessages.TABLE_NAME + " WHERE sid IS NOT NULL", null);
                while (cursor.moveToNext()) {
                    mRecentSids.add(cursor.getString(0));
                }
            } finally {
                DbUtils.closeQuietly(cursor);
            }
        }

        @Override
        public int cacheGetContactOpt(String pin) {
            return 0;
        }

        @Override
        public String cacheGetRealName(String pin) {
            String name = pin == null ? null : mRealNames.get(pin);
            // Falls back to the pin itself, so callers get a non-null name whenever the pin is
            // non-null.
            return name != null ? name : pin;
        }
    }

    private static final CoreSyncCacheMgr sCoreCacheMgr = new CoreSyncCacheMgr();
    private static volatile SyncCacheMgr sCacheMgrListener;

    /**
     * Read once into a local, so a concurrent clear cannot make this return null.
     */
    public static SyncCacheMgr cacheMgr() {
        SyncCacheMgr mgr = sCacheMgrListener;
        return mgr != null ? mgr : sCoreCacheMgr;
    }

    public static void setSyncCacheMgrListener(SyncCacheMgr mgr) {
        sCacheMgrListener = mgr;
    }

    public static void clearSyncCacheMgrListener() {
        sCacheMgrListener = null;
    }

    /**
     * Loads the sessions of the stored messages into the core's cache.
     */
    public static void taskGetRecentContact() {
        // A failed database query is only logged, and the cache keeps what it already had.
        try {
            sCoreCacheMgr.loadRecentContacts();
        } catch (Exception e) {
            LogUtils.e(TAG, "taskGetRecentContact:" + e.toString());
        }
    }

    public static void putTip(String msg, int code) {
        mTipMsg = msg;
        mTipCode = code;
    }

    /* ---------------- heartbeat ---------------- */

    private static final String KEY_HEARTBEAT_ACK = "heartbeat.ack";

    public static void rememberHeartbeatAck() {
        // Kept both in memory and in the preferences table; checkBreakTheConnectivity reads only
        // the stored copy.
        AbstractCoreModel.RECV_HEARTBEAT_ACK_TIME = System.currentTimeMillis();
        getPref().put(KEY_HEARTBEAT_ACK, AbstractCoreModel.RECV_HEARTBEAT_ACK_TIME);
    }

    public static void removeHeartbeatAckTime() {
        AbstractCoreModel.RECV_HEARTBEAT_ACK_TIME = 0;
        getPref().remove(KEY_HEARTBEAT_ACK);
    }

    /**
     * When no heartbeat ack came for longer than the receive timeout the connection is taken as
     * broken.
     */
    public static boolean checkBreakTheConnectivity(String reason) {
        long last = getPref().getLong(KEY_HEARTBEAT_ACK, 0);
        // A missing or zero time never counts as broken. Otherwise the connection is broken once
        // now minus the stored time exceeds the timeout; for example, with a 60000 ms timeout an
        // ack 61 s old is broken and one 59 s old is not.
        boolean broken = last > 0 && System.currentTimeMillis() - last > NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT;
        LogUtils.d(TAG, "checkBreakTheConnectivity." + reason + " broken=" + broken);
        if (broken) {
            // Only a broken connection changes CoreState; the reason string is only logged.
            CoreState.Disconnect();
        }
        return broken;
    }

    /* ---------------- preferences ---------------- */

    /**
     * Key/value preferences of one module, kept in the core database's preferences table.
     */
    public static class Pref {
        /**
         * Every row is scoped by this module, so core and global keys with the same name stay
         * apart.
         */
        private final String module;

        Pref(String module) {
            this.module = module;
        }

        private static SQLiteDatabase db() {
            // Called for every operation; SQLiteOpenHelper hands back the same open database after
            // the first call.
            return CoreSQLiteOpenHelper.getInstance(App.getAppContext()).getWritableDatabase();
        }

        public void put(String key, Object value) {
            ContentValues values = new ContentValues();
            values.put(CoreSQLiteOpenHelper.PREF_COLUMN_MODULE, module);
            values.put(CoreSQLiteOpenHelper.PREF_COLUMN_KEY, key);
            // Values are stored as their String.valueOf text, so getLong and getBoolean parse them
            // back; a null value is stored as SQL NULL.
            values.put(CoreSQLiteOpenHelper.PREF_COLUMN_VALUE, value == null ? null : String.valueOf(value));
            db().insert(CoreSQLiteOpenHelper.PREF_TABLE_NAME, null, values);
        }

        public String getString(String key, String def) {
            Cursor cursor = null;
            try {
                cursor = db().query(CoreSQLiteOpenHelper.PREF_TABLE_NAME, new String[]{CoreSQLiteOpenHelper.PREF_COLUMN_VALUE},
                        CoreSQLiteOpenHelper.PREF_COLUMN_MODULE + " = ? AND " + CoreSQLiteOpenHelper.PREF_COLUMN_KEY + " = ?",
                        new String[]{module, key}, null, null, null);
                // Returns the first row's value; a missing row or a NULL value gives def.
                if (cursor.moveToNext() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } finally {
                DbUtils.closeQuietly(cursor);
            }
            return def;
        }

        public long getLong(String key, long def) {
            try {
                String v = getString(key, null);
                // Text that is not a whole number, for example "abc", also gives def.
                return v == null ? def : Long.parseLong(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean getBoolean(String key, boolean def) {
            String v = getString(key, null);
            // Boolean.parseBoolean is true only for "true" in any letter case; any other stored
            // text reads as false, not def.
            return v == null ? def : Boolean.parseBoolean(v);
        }

        public void remove(String key) {
            db().delete(CoreSQLiteOpenHelper.PREF_TABLE_NAME,
                    CoreSQLiteOpenHelper.PREF_COLUMN_MODULE + " = ? AND " + CoreSQLiteOpenHelper.PREF_COLUMN_KEY + " = ?",
                    new String[]{module, key});
        }
    }

    private static final Pref sPref = new Pref("core");
    private static final Pref sGlobalPref = new Pref("global");

    /** the core's preferences */
    public static Pref getPref() {
        return sPref;
    }

    /** preferences shared with the UI */
    public static Pref getGlobalPref() {
        return sGlobalPref;
    }
}
