/* Stand-in for the JD push SDK (not available): the app record last read or written. */
package com.weltetia.jdpush_new.util;

import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;

public class RunningData {

    private static final RunningData INSTANCE = new RunningData();
    private volatile AppInfo appInfo;

    public static RunningData getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
