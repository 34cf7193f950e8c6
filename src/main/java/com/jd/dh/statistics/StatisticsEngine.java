package com.jd.dh.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Tracks events and page views of the app. The analytics service (JDMA) can't be had: each record
 * goes to the log, where it can be read back.
 */
public class StatisticsEngine {

    private static final String TAG = "Statistics";

    public static void trackSimpleEvent(Context context, String eventId) {
        // Logs "event <id>" with no parameter.
        record("event", eventId, null);
    }

    public static void trackEventByParam(Context context, String eventId, Map<?, ?> params) {
        // Null params log the id alone. Otherwise the map's toString follows, e.g. "{k=v}".
        record("event", eventId, params == null ? null : params.toString());
    }

    /**
     * An event whose parameter is a title (of an ad, a shared page ...).
     */
    public static void trackEventByTitleParam(Context context, String eventId, String title) {
        // A null title logs "title=null".
        record("event", eventId, "title=" + title);
    }

    public static void trackPageStart(Context context, String pageName) {
        record("page_start", pageName, null);
    }

    public static void trackPageEnd(Context context, String pageName) {
        record("page_end", pageName, null);
    }

    private static void record(String type, String id, String param) {
        // One line per record, e.g. "event share_click title=Home".
        Log.i(TAG, type + " " + id + (param == null ? "" : " " + param));
    }
}
