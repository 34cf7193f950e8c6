/* Stand-in for the JD push SDK (not available): service control event (6 start, 7 reconnect). */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

public class CustomerEvent {

    private final int action;
    private final Context context;

    public CustomerEvent(int action, Context context) {
        this.action = action;
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public Context getConetxt() {
        return context;
    }
}
