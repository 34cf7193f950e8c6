package jd.cdyjy.jimcore.core.tcp.core;

/**
 * Turns the connection's events into the service's handler messages: 1027 connected, 1028 connect
 * failed, 1032 connection lost, 1056 no answer to the login.
 */
public class PersistentConnectionListener {

    private final ICoreContext mCoreContext;

    public PersistentConnectionListener(ICoreContext coreContext) {
        mCoreContext = coreContext;
    }

    /**
     * From NetCoreManager, onConnected and onConnectFailed come on its executor thread, and
     * onAuthTimeout comes on the thread that logged in.
     */
    public void onConnected() {
        mCoreContext.sendHandlerMessage(1027);
    }

    public void onConnectFailed() {
        mCoreContext.sendHandlerMessage(1028);
    }

    public void onConnectionClosed() {
        mCoreContext.sendHandlerMessage(1032);
    }

    public void onAuthTimeout() {
        mCoreContext.sendHandlerMessage(1056);
    }
}
