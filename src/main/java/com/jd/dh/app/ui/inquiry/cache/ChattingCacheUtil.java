/*
 * Keeps per-session timestamps as one JSON string under a single key of a local cache file, and
 * answers whether a session's stored time is under a day old. The singleton holds the cache
 * handle, which is created from the first context passed in. updateCache reads the whole set,
 * replaces one entry and writes all of it back.
 */
package com.jd.dh.app.ui.inquiry.cache;

import android.content.Context;
import android.text.TextUtils;

import com.jd.andcomm.utils.JDLocalCache;

import jd.cdyjy.jimcore.core.utils.JsonUtils;

public class ChattingCacheUtil {

    private static final String CACHE_FILE_NAME = "chatting_timestamps";
    private static final String CACHE_KEY = "timestamps";

    private static volatile ChattingCacheUtil instance;
    private JDLocalCache jdLocalCache;


    private ChattingCacheUtil() {
    }


    public static ChattingCacheUtil getInstance() {
        if (instance == null) {
            synchronized (ChattingCacheUtil.class) {
                if (instance == null) {
                    instance = new ChattingCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing has been stored yet, so callers treat null as an empty cache. It
     * also creates the cache handle that updateCache writes through afterwards.
     */
    private ChattingCache getCache(Context context) {
        if (jdLocalCache == null) {
            jdLocalCache = new JDLocalCache(context, CACHE_FILE_NAME);
        }
        String jsonStr = jdLocalCache.getString(CACHE_KEY, "");
        return TextUtils.isEmpty(jsonStr) ? null : JsonUtils.getInstance().fromJson(jsonStr, ChattingCache.class);
    }

    public boolean canOpenRx(Context context, String sid) {
        boolean result = false;
        ChattingCache cache = getCache(context);
        if (cache != null && cache.containsKey(sid)) {
            //判断时间戳是否还有效
            long lastTime = cache.get(sid);
            long currTime = System.currentTimeMillis();
            //时间差
            result = (currTime - lastTime) < 24 * 60 * 60 * 1000;
        }
        return result;
    }

    //更新缓存
    public void updateCache(Context context, String sid, long timestamp) {
        ChattingCache cache = getCache(context);
        if (cache == null) {
            cache = new ChattingCache();
        }

        cache.put(sid, timestamp);

        // jdLocalCache is non-null here because the getCache call above sets it first.
        jdLocalCache.putString(CACHE_KEY, JsonUtils.getInstance().toJson(cache));
    }


}
