/*
 * Runnable that captures a message and a context so it can be posted and later pass both to the
 * receiver's dispatchMessage, context first.
 */
package com.jd.dh.app.push;

import android.content.Context;

/**
 * 在主线程展示收到的推送消息
 */
class PushMessageRunnable implements Runnable {

    private final JDPushReceiver receiver;
    private final String message;
    private final Context context;

    PushMessageRunnable(JDPushReceiver receiver, String message, Context context) {
        this.receiver = receiver;
        this.message = message;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.dispatchMessage(context, message);
    }
}
