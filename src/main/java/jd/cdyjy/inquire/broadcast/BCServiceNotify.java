/*
 * Forwards each broadcast it receives to a BaseHelper's handleIntent, and ignores broadcasts once
 * detach has cleared the helper.
 */
package jd.cdyjy.inquire.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jd.cdyjy.inquire.ui.BaseHelper;

public class BCServiceNotify extends BroadcastReceiver {
    private static final String TAG = BCServiceNotify.class.getSimpleName();
    BaseHelper helper;

    public BCServiceNotify(BaseHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (helper != null) {
            helper.handleIntent(intent);
        }
    }

    /**
     * After detach, onReceive does nothing even while this receiver is still registered.
     */
    public void detach() {
        this.helper = null;
    }
}
