/*
 * Wraps one SharedPreferences file, named by preference_name and opened with mode, in typed put
 * and get helpers that write synchronously through commit. On top of these it builds per-user keys
 * by prefixing the signed-in user's pin. It also keeps expiry checks that store a formatted
 * timestamp string under such a key, and a stored version number used to detect an app upgrade.
 * Every call fetches the application context from App, so that context must be available before
 * any of these methods run.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public final class PreferencesUtils {
    public static final String TAG = "PreferencesUtils";

    /**
     * Never assigned in this class, so it keeps the default 0, which is Context.MODE_PRIVATE.
     */
    private static int mode;
    private static Context appContext() {
        return App.getAppContext();
    }

    private static UserInfo getMyInfo() {
        return MyInfo.mMy;
    }

    private static String preference_name = "JDddPref";


    /**
     * An empty key is only logged, and the remove still runs; commit writes synchronously and
     * blocks the calling thread until the write finishes.
     */
    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key);
        }
        SharedPreferences sp = appContext()
                .getSharedPreferences(preference_name, mode);
        Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void putString(String key, String value) {
        // The empty check only logs: an empty value is still stored, and only a null key aborts.
        // Passing a null value to SharedPreferences putString acts like removing the key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }
        if (key == null) {
            return;
        }
        SharedPreferences sp = appContext().getSharedPreferences(
                preference_name, mode);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences settings = appContext()
                .getSharedPreferences(preference_name, mode);
        return settings.getString(key, defValue);
    }

    /**
     * A missing key reads as null.
     */
    public static String getString(String key) {
        return getString(key, null);
    }


    /**
     * Same guards as putString: an empty key is only logged, a null key is skipped.
     */
    public static void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }
        if (key == null) {
            return;
        }
        SharedPreferences sp = appContext().getSharedPreferences(
                preference_name, mode);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences settings = appContext()
                .getSharedPreferences(preference_name, mode);
        return settings.getBoolean(key, defValue);
    }


    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }
        if (key == null) {
            return;
        }
        SharedPreferences sp = appContext().getSharedPreferences(
                preference_name, mode);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences settings = appContext()
                .getSharedPreferences(preference_name, mode);
        return settings.getInt(key, defValue);
    }


    /**
     * A missing key reads as -1 here, whereas getOldVer asks for 0.
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }


    /**
     * Same guards as the other put methods: only a null key stops the write.
     */
    public static void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }
        if (key == null) {
            return;
        }
        SharedPreferences sp = appContext().getSharedPreferences(
                preference_name, mode);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences settings = appContext()
                .getSharedPreferences(preference_name, mode);
        return settings.getLong(key, defValue);
    }


    /**
     * 消息同步流水号缓存
     */
    public static final String EXPIRE_KEY_SYNC_FLOW = "sync_flow";
    public static final String VOIP_SINGLE_UID = "voip_uid";
    public static final String VOIP_SINGLE_TYPE = "voip_type";
    public static final String VOIP_GID = "voip_gid";
    public static final String VOIP_GID_ROSTERS = "voip_gid_rosters";
    public static final String KILL_ME = "kill_me";
    public static final String GESTURE_RETRY_COUNT = "gesture_retry_time";
    public static final String KEY_FORCE_LOGOUT = "force_logout";

    /**
     * Scopes a key to the current user, e.g. pin "abc" and key "sync_flow" give "abc-sync_flow";
     * with no user or an empty pin the key is returned unchanged, so values written before and
     * after sign-in live under different entries.
     */
    public static String checkKey(String key) {
        StringBuffer sb = new StringBuffer();
        UserInfo myInfo = getMyInfo();
        if (myInfo == null || TextUtils.isEmpty(myInfo.pin)) {
            sb.append(key);
        } else {
            sb.append(myInfo.pin).append("-").append(key);
        }
        return sb.toString();
    }

    /**
     * Returns true when no timestamp is stored or the period has passed, and in that case stores
     * the current time, so a second call within the period returns false. The period is handed
     * unchanged to DateTimeUtils.getTimeInterval, which decides its unit.
     */
    public static boolean checkExpiredAndRememberTime(String key,
                                                      int periodMillSecond) {
        // The key is prefixed here, because checkExpired2 and rememberTimeNow2 take an
        // already-prefixed key, unlike the public checkExpired and rememberTimeNow.
        boolean expireTag = checkExpired2(checkKey(key),
                periodMillSecond);
        if (expireTag) {
            rememberTimeNow2(checkKey(key));
        }
        return expireTag;
    }

    /**
     * 记录时间
     */
    private static void rememberTimeNow2(String key) {
        // The time is stored as the string from DateTimeUtils.getFullDateTimeEN, and
        // getTimeInterval must read that same format back.
        putString(key, DateTimeUtils.getFullDateTimeEN());
    }

    /**
     * 检测是否过期
     */
    private static boolean checkExpired2(String key, int periodSecond) {
        String saved = getString(key);
        if (TextUtils.isEmpty(saved)) {
            return true;
        }
        // Only a positive interval counts as expired; zero or negative means still fresh.
        if (DateTimeUtils.getTimeInterval(saved, periodSecond) > 0) {
            return true;
        }
        return false;
    }


    /**
     * Prefixes the key itself, so callers pass the raw key; pair it with checkExpired, which
     * prefixes the same way.
     */
    public static void rememberTimeNow(String key) {
        putString(checkKey(key), DateTimeUtils.getFullDateTimeEN());
    }

    /**
     * Unlike checkExpiredAndRememberTime, this only checks and never stores a time; callers record
     * it with rememberTimeNow.
     */
    public static boolean checkExpired(String key,
                                       int periodMillSecond) {
        String saved = getString(checkKey(key));
        if (TextUtils.isEmpty(saved)) {
            return true;
        }
        if (DateTimeUtils.getTimeInterval(saved, periodMillSecond) > 0) {
            return true;
        }
        return false;
    }

    public final static String VER_KEY = "timline.ver";
    public static final int CONTACTS_LIST_MODE_GROUP = 1;
    public static final int CONTACTS_LIST_MODE_ALL_CONTACT = 0;
    public static final String CONTACTS_LIST_MODE = "my_contact_list_mode";

    private static int getOldVer() {
        // A stored 0 means no version was ever saved, as on a first run.
        return getInt(VER_KEY, 0);
    }

    public interface VerUpgradeListener {
        void onUpgrade(int oldVer, int newVer);
    }

    /**
     * VER_KEY is not user-prefixed. The listener fires only when a stored version exists and is
     * lower: stored 3 and nowVer 5 give onUpgrade(3, 5), while 0, 5 or 6 give no call. The new
     * version is written in every case, after the listener returns.
     */
    public static void putNowVer(int nowVer, VerUpgradeListener listener) {
        int old = getOldVer();
        if (old > 0 && old < nowVer) {
            if (null != listener) {
                listener.onUpgrade(old, nowVer);
            }
        }
        putInt(VER_KEY, nowVer);
    }
}
