/*
 * Contract for screens that run a version check, react to EventUpdateAPP events and start a
 * server-side update.
 */
package com.jd.dh.app.versionUpdate;

import com.jd.dh.app.utils.eventBus.EventUpdateAPP;

public interface CheckVersionInterface {
    void checkAndUpdate();

    void onEvent(EventUpdateAPP eventUpdateAPP);

    void updateAPPByServer();

}
