/*
 * Static forwarders to StatisticsEngine: trackEventSimple and sendClickEvent make the same
 * simple-event call with an event id, and trackEventWithTitle adds a title parameter.
 * setDebugEnabled stores its flag in a static field and ignores the context.
 */
package com.jd.dh.constants;

import android.content.Context;

import com.jd.dh.statistics.StatisticsEngine;

/**
 * Click and share events of the pages, recorded through StatisticsEngine.
 */
public class PageTracker {

    private static boolean debugEnabled;

    public static void setDebugEnabled(Context context, boolean enabled) {
        debugEnabled = enabled;
    }

    public static void trackEventSimple(Context context, String eventId) {
        StatisticsEngine.trackSimpleEvent(context, eventId);
    }

    public static void sendClickEvent(Context context, String eventId) {
        StatisticsEngine.trackSimpleEvent(context, eventId);
    }

    public static void trackEventWithTitle(Context context, String eventId, String title) {
        StatisticsEngine.trackEventByTitleParam(context, eventId, title);
    }
}
