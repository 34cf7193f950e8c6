/* Stand-in for the JD push SDK (not available): the SDK's preferences: per-channel (model) token, registration state and time, dt-clientId binding. */
package com.jd.push.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSPUtil {

    private static final String SP_NAME = "jd_push_sp";
    private static final PushSPUtil INSTANCE = new PushSPUtil();

    public static PushSPUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Read with the type of the default value. */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void putPushService(Context context, String serviceName) {
        put(context, "push_service", serviceName);
    }

    public static String getToken(Context context, int model) {
        return sp(context).getString("token_" + model, "");
    }

    public static void saveToken(Context context, String token, int model) {
        sp(context).edit().putString("token_" + model, token).apply();
    }

    public static String getBindDtAndClientId(Context context, int model) {
        return sp(context).getString("bind_dt_clientid_" + model, "");
    }

    public static void saveBindDtAndClientId(Context context, int model, String dtAndClientId) {
        sp(context).edit().putString("bind_dt_clientid_" + model, dtAndClientId).apply();
    }

    public static Long getLastRegisterDtTime(Context context, int model) {
        SharedPreferences sp = sp(context);
        return sp.contains("register_dt_time_" + model) ? sp.getLong("register_dt_time_" + model, 0) : null;
    }

    public static void saveRegisterDtTime(Context context, int model, long time) {
        sp(context).edit().putLong("register_dt_time_" + model, time).apply();
    }

    public static boolean getRegisterDtStatus(Context context, int model) {
        return sp(context).getBoolean("register_dt_status_" + model, false);
    }

    /**
     * A success makes the parameters last sent for this channel the registered ones; a failure
     * forgets them.
     */
    public static void saveRegisterDtStatus(Context context, int model, boolean success) {
        SharedPreferences sp = sp(context);
        sp.edit().putBoolean("register_dt_status_" + model, success)
                .putString("registered_dt_config_" + model,
                        success ? sp.getString("sending_dt_config_" + model, "") : "")
                .apply();
    }

    /** Parameters of the last successful registration, "" when none. */
    public static String getRegisteredDtConfig(Context context, int model) {
        return sp(context).getString("registered_dt_config_" + model, "");
    }

    /** Parameters of a registration being sent. */
    public static void saveSendingDtConfig(Context context, int model, String config) {
        sp(context).edit().putString("sending_dt_config_" + model, config).apply();
    }
}
