/*
 * Keeps the single current long connection and the login state over it. startConnect and
 * disconnect run on one private worker thread, so a close queued after a connect runs after it.
 * startConnect tries the access points from HostTracePools until one connects. Events go out
 * through the PersistentConnectionListener as handler messages. The state fields are volatile
 * because callers on other threads read them.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.jimcore.core.tracker.TbTracker;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * Owns the long connection: connects to the first access point that answers, logs in over it,
 * sends packets (queueing those that can't go yet) and reports the connection's state.
 */
public class NetCoreManager {
    private static final String TAG = "NetCoreManager";

    private final ICoreContext mCoreContext;
    private final PersistentConnectionListener mListener;
    /**
     * Single thread, so connect and close tasks never overlap and run in the order they were
     * submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private volatile NetCoreConnection mConnection;
    private volatile boolean mAuth = false;
    private volatile UserInfo mMyInfo;

    public NetCoreManager(ICoreContext coreContext, PersistentConnectionListener listener) {
        mCoreContext = coreContext;
        mListener = listener;
    }

    ICoreContext getCoreContext() {
        return mCoreContext;
    }

    public AbstractCoreModel getCoreModel() {
        return mCoreContext.getCoreMode();
    }

    public NetCoreConnection getConnection() {
        return mConnection;
    }

    public boolean isAuth() {
        // Being logged in counts only while the connection is still up, so a lost connection reads
        // as not authenticated even before mAuth is cleared.
        return mAuth && isConnected();
    }

    public void setAuth(boolean auth) {
        mAuth = auth;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }

    public void setMyInfo(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public boolean isConnected() {
        // Read once into a local so a concurrent close can't null the field between the check and
        // the call.
        NetCoreConnection conn = mConnection;
        return conn != null && conn.isConnected();
    }

    /**
     * Tries the access points in their order; the listener hears of the first that connects, or of
     * the failure when none does.
     */
    public void startConnect() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The previous connection is dropped before a new attempt, so mConnection never
                // holds an old connection while a new one is tried.
                closeConnection();
                CoreState.Connecting();
                List<TbTracker> trackers;
                try {
                    trackers = HostTracePools.getTrackerTcpAPNs();
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "startConnect:" + e.getMessage());
                    mListener.onConnectFailed();
                    return;
                }
                for (TbTracker tracker : trackers) {
                    NetCoreConnection conn = new NetCoreConnection(NetCoreManager.this, tracker);
                    try {
                        conn.connect(NetworkConstantEvn.TCP_CONNECT_TIMEOUT);
                        // The field is set only after connect returns, so other threads never see
                        // a half-open connection; a failure moves on to the next access point.
                        mConnection = conn;
                        mListener.onConnected();
                        return;
                    } catch (IOException | RuntimeException e) {
                        LogUtils.d(TAG, "connect " + tracker + " failed:" + e.toString());
                    }
                }
                mListener.onConnectFailed();
            }
        });
    }

    /**
     * Sends the login and waits for its answer (runs on the caller's thread).
     */
    public void startAuth(UserInfo user) {
        Object result = null;
        try {
            result = getCoreModel().doActionAuth(user, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; result stays null, so the case is reported as an auth
            // timeout.
            Thread.currentThread().interrupt();
        }
        if (null == result) {
            LogUtils.d(TAG, "startAuth: no answer");
            mListener.onAuthTimeout();
        } else if (getCoreModel().doActionCheckAuthResult(user, result)) {
            mCoreContext.onLoginSucceedListener(user, result);
        } else {
            mCoreContext.onLoginFailedListener(result);
        }
    }

    /**
     * A packet that can't go out now (no connection, or not logged in yet) waits in the resend
     * queue if the model keeps that kind.
     */
    public boolean sendMessage(Packet packet) {
        if (packet == null) {
            return false;
        }
        AbstractCoreModel model = getCoreModel();
        NetCoreConnection conn = mConnection;
        // E.g. a packet sent while offline goes to the model's resend queue if
        // acceptProcessSendFailedPacket allows it, and the caller still gets false.
        if (conn == null || !conn.isConnected() || !model.checkBeforeSendPacketAuthority(packet)) {
            if (model.acceptProcessSendFailedPacket(packet)) {
                model.addResendPacket(packet);
            }
            return false;
        }
        return conn.send(packet);
    }

    public void disconnectRunOnExecutorService() {
        // Cleared at once so isAuth and getMyInfo change before the queued close runs.
        mAuth = false;
        mMyInfo = null;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeConnection();
            }
        });
    }

    private void closeConnection() {
        NetCoreConnection conn = mConnection;
        // The field is cleared before disconnect. If disconnect leads to onConnectionClosed for
        // this connection, the identity check there fails, and no 1032 message is sent for a close
        // the manager asked for.
        mConnection = null;
        if (conn != null) {
            conn.disconnect();
            CoreState.Disconnect();
        }
    }

    void onConnectionClosed(NetCoreConnection conn) {
        // Only the current connection's closing counts; one already replaced or closed is ignored.
        if (conn == mConnection) {
            mConnection = null;
            mAuth = false;
            CoreState.Disconnect();
            mListener.onConnectionClosed();
        }
    }
}
