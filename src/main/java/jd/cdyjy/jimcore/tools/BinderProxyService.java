/*
 * Connects UI processes to the core over AIDL. Clients get binder() and call
 * registerReceiverClient; the Stub answers queries from shared static state (CoreState,
 * ServerTime, GlobalUtils, MyInfo) and passes contact lookups to ErpInfoGet. The constructor
 * stores itself in sInstance, so the static proxy* methods can reach the client list from anywhere
 * in the core; each runs one ClientCall over every registered client through eachClient. After
 * destory tells clients to stop, kills the list and clears sInstance, proxy* calls do nothing.
 */
package jd.cdyjy.jimcore.tools;

import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.push.AIDLClientReceiver;
import jd.cdyjy.jimcore.core.push.AIDLServerCore;
import jd.cdyjy.jimcore.core.push.IPCWrappedData;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.NotifyUtils;

/**
 * The core service's binder: what UI clients ask of the core, and the callbacks (proxy*) that push
 * the core's state to every registered client.
 */
public class BinderProxyService {
    private static final String TAG = "BinderProxyService";

    private static volatile BinderProxyService sInstance;

    /**
     * RemoteCallbackList drops a client by itself when that client's process dies, and it matches
     * register and unregister by the underlying binder, so the separate wrappers made in the two
     * methods below refer to the same entry.
     */
    private final RemoteCallbackList<AIDLClientReceiver> mClients = new RemoteCallbackList<>();

    private final AIDLServerCore.Stub mBinder = new AIDLServerCore.Stub() {
        @Override
        public void registerReceiverClient(IBinder binder) {
            // asInterface gives null for a null binder, and such a call is ignored.
            AIDLClientReceiver client = AIDLClientReceiver.Stub.asInterface(binder);
            if (client != null) {
                mClients.register(client);
            }
        }

        @Override
        public void unregisterReceiverClient(IBinder binder) {
            AIDLClientReceiver client = AIDLClientReceiver.Stub.asInterface(binder);
            if (client != null) {
                mClients.unregister(client);
            }
        }

        @Override
        public void testObj(IPCWrappedData data) {
            LogUtils.d(TAG, "testObj:" + (data == null ? null : data.getData()));
        }

        @Override
        public int getCoreState() {
            return CoreState.currentState();
        }

        @Override
        public long syncTimeDiff() {
            return ServerTime.mTimeDiff;
        }

        @Override
        public String getCert() {
            return GlobalUtils.mNetCertCode;
        }

        @Override
        public void updateMySetting(IPCWrappedData data) {
            // Anything other than a TbMySetting, null data included, leaves the current setting as
            // it is.
            Object setting = data == null ? null : data.getData();
            if (setting instanceof TbMySetting) {
                MyInfo.mConfig = (TbMySetting) setting;
                MyInfo.saveMySetting();
            }
        }

        @Override
        public void showMainUI(boolean reOpen) {
            MyInfo.mMainUiShowing = reOpen;
        }

        @Override
        public void getErpDetailInfo(String pin, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
            ErpInfoGet.iep_erp_get(pin, allowSaveCache, viewKey, webService, allowNullDisplay);
        }

        @Override
        public void getErpDetailInfo2(List<String> pins, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
            ErpInfoGet.iep_erp_get(pins, allowSaveCache, viewKey, webService, allowNullDisplay);
        }

        @Override
        public void openSessionDlg(String sessionKey, String sessionType) {
            MyInfo.setChattingSession(sessionKey, sessionType);
            // Cancels the notification whose id is the session key's hashCode, the same id that
            // updateContactOpt cancels when a session is hidden.
            if (sessionKey != null) {
                NotifyUtils.getInst().cancelForID(sessionKey.hashCode());
            }
        }

        @Override
        public void cancelNotification(int id) {
            NotifyUtils.getInst().cancelForID(id);
        }

        @Override
        public void copyDatabase() {
            // the database is the core process's own file; nothing to copy in one process
        }

        @Override
        public void syncDbCacheContactInfo(String pin) {
            // Refreshes one contact with cache saving on and no view key, so any broadcast carries
            // a null eventId; a contact with no stored details is not broadcast, because
            // allowNullDisplay is false.
            ErpInfoGet.iep_erp_get(pin, true, null, false, false);
        }

        @Override
        public void syncDbCacheRecentContacts(String sessionKey) {
            // Reloads the whole set of sessions from the stored messages, rather than the one
            // given session.
            GlobalUtils.taskGetRecentContact();
        }

        @Override
        public void updateContactOpt(String sessionKey, boolean hidden, int chatCleanType) {
            // Only hiding, with a non-null key, cancels the session's notification; every other
            // call changes nothing here.
            if (hidden && sessionKey != null) {
                NotifyUtils.getInst().cancelForID(sessionKey.hashCode());
            }
        }

        @Override
        public int getConnectErrorTime() {
            return CoreState.mConnectErrorTime;
        }
    };

    public BinderProxyService(NotificationService service) {
        sInstance = this;
    }

    public IBinder binder() {
        return mBinder;
    }

    /**
     * Clients are told to stop first, while the list is still alive. kill() then unregisters all
     * of them and makes later register calls fail. sInstance is cleared only when no newer
     * instance has replaced it.
     */
    public void destory() {
        eachClient(new ClientCall() {
            @Override
            public void call(AIDLClientReceiver client) throws RemoteException {
                client.stopCoreServer();
            }
        });
        mClients.kill();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    private interface ClientCall {
        void call(AIDLClientReceiver client) throws RemoteException;
    }

    /**
     * synchronized because RemoteCallbackList allows one broadcast at a time. finishBroadcast in
     * finally keeps the list usable even when a call throws something other than RemoteException.
     * A RemoteException from one client is logged, and the loop goes on to the next client.
     */
    private synchronized void eachClient(ClientCall call) {
        int n = mClients.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    call.call(mClients.getBroadcastItem(i));
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "client call failed:" + e.toString());
                }
            }
        } finally {
            mClients.finishBroadcast();
        }
    }

    private static void proxy(ClientCall call) {
        // Read once into a local, so a destory on another thread cannot clear it between the null
        // check and the call; with no instance the update is dropped.
        BinderProxyService service = sInstance;
        if (service != null) {
            service.eachClient(call);
        }
    }

    public static void proxySetCoreState() {
        proxy(new ClientCall() {
            @Override
            public void call(AIDLClientReceiver client) throws RemoteException {
                client.setCoreState(CoreState.currentState());
            }
        });
    }

    public static void proxySyncServerTime() {
        proxy(new ClientCall() {
            @Override
            public void call(AIDLClientReceiver client) throws RemoteException {
                client.setTimeDiff(ServerTime.mTimeDiff);
            }
        });
    }

    public static void proxySetCert() {
        proxy(new ClientCall() {
            @Override
            public void call(AIDLClientReceiver client) throws RemoteException {
                client.setCert(GlobalUtils.mNetCertCode);
            }
        });
    }

    public static void proxyReLoadUserInfo() {
        proxy(new ClientCall() {
            @Override
            public void call(AIDLClientReceiver client) throws RemoteException {
                client.reLoadUserInfo();
            }
        });
    }
}
