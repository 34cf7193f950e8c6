/*
 * Static entry points for statistics: initMaEngine receives a context and a log switch, and
 * trackClickEvent an event id and a page name, all marked non-null.
 */
package com.jd.dh.statistics;

import android.content.Context;
import android.support.annotation.NonNull;

public class JDStatisticsEngine {

    private static final String JDMA_SITE_ID= "YOUR_JDMA_SITE_ID";
    private static final String CLIENT_TYPE= "ANDROID";
    private static final String CLIENT_BASE_CHANNEL= "Base";

    public static void initMaEngine(@NonNull  Context context, boolean logEnable) {
    }

    public static void trackClickEvent(@NonNull Context context,@NonNull String eventId,@NonNull String pageName){
    }
}
