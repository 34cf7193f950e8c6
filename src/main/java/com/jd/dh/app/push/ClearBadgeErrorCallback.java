/*
 * Rx error action for a server badge-clear request; it only writes the throwable to the error log
 * under the JDPushReceiver tag.
 */
package com.jd.dh.app.push;

import com.jd.dh.app.utils.LogUtils;

import rx.functions.Action1;

/**
 * 服务端清除角标失败：只记日志
 */
class ClearBadgeErrorCallback implements Action1<Throwable> {

    private final JDPushReceiver receiver;

    ClearBadgeErrorCallback(JDPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.error("JDPushReceiver", "clearBadge failed: " + throwable);
    }
}
