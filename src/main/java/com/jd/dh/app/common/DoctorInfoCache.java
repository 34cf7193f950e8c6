/*
 * Keeps doctor info in memory and writes it as Gson JSON into a private SharedPreferences file
 * under an encoded key. save first replaces the in-memory copy and then encodes the caller's key
 * through CacheKeys.encode. If encoding throws, the key is null and nothing is written to
 * preferences. loadFromPrefs reads the same file back and returns null for a missing, empty or
 * malformed entry.
 */
package com.jd.dh.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.utils.CacheKeys;

public class DoctorInfoCache {

    private static final String INFO_PREFS_NAME = "cacheDoctorInfo";
    private static final String AUDIT_PREFS_NAME = "cacheDoctorAudit";

    private DocInfoEntity doctorInfo;

    private static DoctorInfoCache INSTANCE;

    private DoctorInfoCache() {

    }

    /**
     * Because this is synchronized, concurrent first calls share one instance.
     */
    public static synchronized DoctorInfoCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DoctorInfoCache();
        }
        return INSTANCE;
    }

    /**
     * 缓存医生信息
     */
    public void save(@NonNull Context context, @NonNull String key, @NonNull DocInfoEntity entity) {
        this.doctorInfo = entity;
        String keyString = toStorageKey(key);
        if (keyString != null) {
            persistToPrefs(context, keyString, doctorInfo);
        }
    }

    private DocInfoEntity loadFromPrefs(@NonNull Context context, @NonNull String key) {
        SharedPreferences prefs = context.getSharedPreferences(INFO_PREFS_NAME,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            String json = prefs.getString(key, null);
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                try {
                    // A JsonSyntaxException is only printed, and the method then falls through to
                    // return null.
                    return gson.fromJson(json, DocInfoEntity.class);
                } catch (JsonSyntaxException error) {
                    error.printStackTrace();
                }
            }
        }

        return null;
    }


    private void persistToPrefs(@NonNull Context context, @NonNull String key, DocInfoEntity entity) {
        SharedPreferences prefs = context.getSharedPreferences(INFO_PREFS_NAME,
                Context.MODE_PRIVATE);
        if (prefs != null) {
            // A null entity is stored as an empty string, which loadFromPrefs treats like a
            // missing entry and turns into null.
            String json = "";
            if (entity != null) {
                Gson gson = new Gson();
                json = gson.toJson(entity);
            }

            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.edit().putString(key, json).apply();
        }
    }

    @Nullable
    private String toStorageKey(@NonNull String key) {
        try {
            return CacheKeys.encode(key);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }
}
