/* Stand-in for the JD push SDK (not available): asks the push service for the connection state. */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

public class ConnectedEvent {

    private final int action;
    private final Context context;

    public ConnectedEvent(int action, Context context) {
        this.action = action;
        this.context = context;
    }

    public int getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }
}
