/*
 * Rx success action for a badge-clear request; call accepts the Boolean result and takes no
 * action.
 */
package com.jd.dh.app.push;

import rx.functions.Action1;

/**
 * 服务端清除角标成功
 */
class ClickClearBadgeSuccessCallback implements Action1<Boolean> {

    private final JDPushReceiver receiver;

    ClickClearBadgeSuccessCallback(JDPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void call(Boolean result) {
    }
}
