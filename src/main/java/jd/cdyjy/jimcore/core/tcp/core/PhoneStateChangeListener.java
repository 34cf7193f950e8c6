package jd.cdyjy.jimcore.core.tcp.core;

import android.telephony.PhoneStateListener;

/**
 * A change of the mobile data connection counts as a network change (1176).
 */
public class PhoneStateChangeListener extends PhoneStateListener {

    private final ICoreContext mCoreContext;

    public PhoneStateChangeListener(ICoreContext coreContext) {
        mCoreContext = coreContext;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        mCoreContext.sendHandlerMessage(1176);
    }
}
