/*
 * Startup hooks matching Application callbacks, plus a deferred step for after privacy consent.
 */
package com.jd.dh.app.hotfix;

import android.content.Context;

public interface IAppInit {
    void attachBaseContext(Context base);

    void onCreate();

    void delayInitPrivacy();
}
