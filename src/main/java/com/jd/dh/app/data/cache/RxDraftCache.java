/*
 * Keeps at most one prescription draft per user id in the key-value store named CACHE_NAME, as
 * Gson JSON under the uid's decimal string. Saving null and clearing both write an empty string,
 * which getDraft treats like a missing key and answers with null.
 */
package com.jd.dh.app.data.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jd.andcomm.storage.KeyValueStore;
import com.jd.dh.app.api.prescription.RxDraftEntity;

/**
 * 处方草稿缓存
 */
public class RxDraftCache {

    public static final String CACHE_NAME = "rxDraftCache";

    private KeyValueStore storage;

    public RxDraftCache(@NonNull Context context) {
        storage = new KeyValueStore(context, CACHE_NAME);
    }

    /**
     * A null draft is stored as an empty string rather than removing the key, so getDraft later
     * reads it back as null.
     */
    public void saveDraft(long uid, @Nullable RxDraftEntity rx) {
        String json = "";
        if (rx != null) {
            json = new Gson().toJson(rx);
        }
        storage.putString(String.valueOf(uid), json);
    }

    public RxDraftEntity getDraft(long uid) {
        String json = storage.getString(String.valueOf(uid), null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON is logged and falls through to the final return null instead of
                // throwing to the caller.
                return new Gson().fromJson(json, RxDraftEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void clearDraft(long uid) {
        if (storage != null) {
            storage.putString(String.valueOf(uid), "");
        }
    }

}
