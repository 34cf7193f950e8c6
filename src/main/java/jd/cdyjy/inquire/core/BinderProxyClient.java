/*
 * Keeps a bound connection to NotificationService and exposes it through static wrappers around
 * AIDLServerCore calls. The constructor binds the service and listens for the
 * "tl.action.OnCoreStart" broadcast, and reports connect, disconnect, core start and core stop to
 * its ServiceHost. Once connected, it registers clientReceiver, through which the server pushes
 * core state, time difference and cert into static fields. The static helpers reach the connection
 * through sInstance, the most recently constructed client. When no bound client exists, getServer
 * returns null, so each helper's call fails inside its catch and is only logged.
 */
package jd.cdyjy.inquire.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import jd.cdyjy.inquire.InquireHub;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.push.AIDLClientReceiver;
import jd.cdyjy.jimcore.core.push.AIDLServerCore;
import jd.cdyjy.jimcore.core.push.IPCWrappedData;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class BinderProxyClient {

    private static final String TAG = BinderProxyClient.class.getSimpleName();
    /**
     * Set at the end of the constructor and cleared by release; every static helper reaches the
     * server through it.
     */
    private static BinderProxyClient sInstance;

    private ServiceConnection serviceConnection;
    /**
     * Remote core stub, non-null only between onServiceConnected and a disconnect or unbind;
     * bindNotificationService binds only while it is null.
     */
    private AIDLServerCore serverCore;
    /**
     * True from bindService until unbindNotificationService, and unlike serverCore it stays true
     * across an unexpected disconnect; volatile because stopCoreServer can clear it from a binder
     * thread.
     */
    private volatile boolean bound;
    private BCRCoreOnStart coreStartReceiver = new BCRCoreOnStart();
    /**
     * Non-null while coreStartReceiver is registered; its null check keeps registration from
     * happening twice.
     */
    private IntentFilter filter;

    /**
     * Callbacks through which the client reports connection and core lifecycle; getContext
     * supplies the Context used to bind and register receivers, so it must work as soon as the
     * constructor runs.
     */
    public interface ServiceHost {
        void onServiceDisconnected2();

        void onServiceConnected2();

        void onCoreStart();

        void onCoreStop();

        Context getContext();
    }

    ServiceHost host;

    public BinderProxyClient(ServiceHost host) {
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtils.d(TAG, "Service connected");
                // Stored before registerClient and the host callback, because both reach the
                // server through this field or through getServer().
                serverCore = AIDLServerCore.Stub.asInterface(service);
                // Registering clientReceiver lets the server push state back into this process.
                registerClient();
                logTestData();
                BinderProxyClient.this.host.onServiceConnected2();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                LogUtils.d(TAG, "Service disconnected");
                // bound is left true, so a later unbindNotificationService still releases the
                // binding; the null stub also lets bindNotificationService bind again.
                serverCore = null;
                BinderProxyClient.this.host.onServiceDisconnected2();
            }
        };
        // Assigned before binding and receiver registration, because both of them call
        // host.getContext().
        this.host = host;
        bindNotificationService();
        registerCoreStartReceiver();
        sInstance = this;
    }

    /**
     * Turns the core-start broadcast into host.onCoreStart, which MessageReceiverService answers
     * by rebinding.
     */
    public class BCRCoreOnStart extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("tl.action.OnCoreStart")) {
                LogUtils.i(TAG, "receive bcr->tl.action.OnCoreStart");
                BinderProxyClient.this.host.onCoreStart();
            }
        }
    }

    private void registerCoreStartReceiver() {
        // Registering only when filter is null makes repeated calls harmless.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("tl.action.OnCoreStart");
            host.getContext().registerReceiver(coreStartReceiver, filter);
            LogUtils.i(TAG, "registerReceiver.action=tl.action.OnCoreStart");
        }
    }

    private void unregisterCoreStartReceiver() {
        // Exceptions are swallowed, such as the IllegalArgumentException Android throws for a
        // receiver that is not registered; after success, both the receiver and the filter are
        // null.
        try {
            host.getContext().unregisterReceiver(coreStartReceiver);
            coreStartReceiver = null;
            filter = null;
            LogUtils.i(TAG, "NotificationCoreService.unregisterBCRCoreOnStart.action=tl.action.OnCoreStart");
        } catch (Exception e) {
        }
    }

    /**
     * Unbinds before unregistering, then clears sInstance so the static helpers stop using this
     * client's stub.
     */
    public void release() {
        unbindNotificationService();
        unregisterCoreStartReceiver();
        sInstance = null;
    }

    public void bindNotificationService() {
        // Does nothing while a stub is held; BIND_AUTO_CREATE starts NotificationService if it is
        // not running.
        if (serverCore == null) {
            Intent intent = new Intent(host.getContext(), NotificationService.class);
            host.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public void unbindNotificationService() {
        // A cleared bound flag means this client has already unbound, so unbindService is not
        // called twice for it. Clearing serverCore lets a later bindNotificationService() bind again.
        if (bound) {
            host.getContext().unbindService(serviceConnection);
            bound = false;
            serverCore = null;
        }
    }

    /**
     * Synchronized on the class. Returns the live stub when sInstance is connected; otherwise it
     * asks ServiceManager to relogin and returns null, so every caller must cope with null.
     */
    public synchronized static AIDLServerCore getServer() {
        if (sInstance != null && sInstance.serverCore != null) {
            return sInstance.serverCore;
        } else {
            LogUtils.d(TAG, "serverPorxyer.sendCommand(TcpConstant.SERVICE_COMMAND_RELOGIN)");
            // 128: relogin command
            ServiceManager.getInstance().sendCommand(128);
        }
        return null;
    }

    public void registerClient() {
        LogUtils.d(TAG, "registerClient");
        // A local copy is used so that a concurrent disconnect cannot null the stub between the
        // check and the call; a RemoteException is logged and registration is skipped.
        AIDLServerCore svc = serverCore;
        if (svc != null) {
            try {
                svc.registerReceiverClient(clientReceiver);
                LogUtils.d(TAG, "registerClient.success");
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtils.d(TAG, "registerClient.exception->" + e.toString());
            }
        }
    }

    /**
     * Only writes a debug log line; it is called after each connection.
     */
    public void logTestData() {
        LogUtils.d(TAG, "testDataObj");
    }

    /**
     * 获取服务时间差值
     */
    public static void updateTimeDiff() {
        try {
            // A null server makes this throw a NullPointerException, which the catch logs, leaving
            // ServerTime.mTimeDiff unchanged.
            long timeDiff = getServer().syncTimeDiff();
            ServerTime.mTimeDiff = timeDiff;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateTimeDiff.exception->" + e.toString());
        }
    }

    /**
     * 导出本地数据库
     */
    public static void proxyCopyDatabase() {
        try {
            getServer().copyDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyCopyDatabase.exception->" + e.toString());
        }
    }

    /**
     * 获取安全校验码
     */
    public static void updateCert() {
        try {
            // On any failure, GlobalUtils.mNetCertCode keeps its previous value.
            String cert = getServer().getCert();
            GlobalUtils.mNetCertCode = cert;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateCert.exception->" + e.toString());
        }
    }

    /**
     * 获取核心服务状态
     */
    public static int refreshCoreState() {
        try {
            // Stores the fetched state in CoreState.mState and returns it. If the call fails,
            // including when no server is connected, the method returns 4 and leaves
            // CoreState.mState as it was.
            int state = getServer().getCoreState();
            CoreState.mState = state;
            return CoreState.mState;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateCoreState.exception->" + e.toString());
        }
        return 4;
    }

    /**
     * 更新用户设置
     */
    public static void updateMySetting2(TbMySetting setting) {
        LogUtils.d(TAG, "updateMySetting");

        try {
            // The setting is wrapped in IPCWrappedData so it can cross the process boundary.
            IPCWrappedData ipcWrappedData = new IPCWrappedData();
            ipcWrappedData.putData(setting);
            getServer().updateMySetting(ipcWrappedData);
            LogUtils.d(TAG, "proxyUpdateMySetting.success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateMySetting.exception->" + e.toString());
        }
    }

    /**
     * 获取erp信息
     */
    public static void getErpDetailInfo3(String userPin, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
        try {
            getServer().getErpDetailInfo(userPin, allowSaveCache, viewKey, webService, allowNullDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyGetErpDetailInfo.exception->" + e.toString());
        }
    }

    /**
     * Same as getErpDetailInfo3, but for a list of pins through getErpDetailInfo2.
     */
    public static void getErpDetailInfo22(List<String> userPins, boolean allowSaveCache, String viewKey, boolean webService, boolean allowNullDisplay) {
        try {
            getServer().getErpDetailInfo2(userPins, allowSaveCache, viewKey, webService, allowNullDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyGetErpDetailInfo2.exception->" + e.toString());
        }
    }

    /**
     * 取消通知
     */
    public static void cancelNotification2(int resId) {
        try {
            getServer().cancelNotification(resId);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyCancelNotification.exception->" + e.toString());
        }
    }

    /**
     * 显示主ui
     */
    public static void showMainUI2(boolean isShowing) {
        try {
            getServer().showMainUI(isShowing);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyShowMainUI.exception->" + e.toString());
        }
    }

    /**
     * 打开会话窗口
     */
    public static void openSessionDlg2(String sessionKey, String sessionType) {
        try {
            getServer().openSessionDlg(sessionKey, sessionType);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyOpenSessionDlg.exception->" + e.toString());
        }
    }

    /**
     * 清空当前打开会话窗口sessionKey
     */
    public static void clearOpenSessionKey() {
        try {
            // Clears the open session by sending null for both key and type to openSessionDlg.
            getServer().openSessionDlg(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "clearOpenSessionKey.exception->" + e.toString());
        }
    }

    /**
     * 复制数据库
     */
    public static void copyDatabase2() {
        try {
            getServer().copyDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyCopyDatabase.exception->" + e.toString());
        }
    }

    /**
     * 同步联系人信息数据库缓存
     */
    public static void syncDbCacheContactInfo2(String userPin) {
        try {
            getServer().syncDbCacheContactInfo(userPin);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheContactInfo.exception->" + e.toString());
        }
    }

    /**
     * 同步最近会话数据库数据
     */
    public static void syncDbCacheRecentContacts2(String currSessionKey) {
        try {
            getServer().syncDbCacheRecentContacts(currSessionKey);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheRecentContacts.exception->" + e.toString());
        }
    }

    /**
     * 更新会话操作状态
     */
    public static void updateContactOpt2(String sessionKey, boolean hidden, int chatCleanType) {
        try {
            getServer().updateContactOpt(sessionKey, hidden, chatCleanType);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheRecentContacts.exception->" + e.toString());
        }
    }

    /**
     * Returns 0 when the call fails or no server is connected, so a 0 result cannot be told apart
     * from a count of no errors.
     */
    public static int getConnectErrorTime2() {
        int errorTime = 0;
        try {
            errorTime = getServer().getConnectErrorTime();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyConnectErrorTime.exception->" + e.toString());
        }
        return errorTime;
    }


    /**
     * Called by the server on binder threads to push state into static fields shared by the whole
     * process.
     */
    private final AIDLClientReceiver.Stub clientReceiver = new AIDLClientReceiver.Stub() {
        @Override
        public void setCoreState(int state) throws RemoteException {
            CoreState.mState = state;
        }

        @Override
        public void setTimeDiff(long timeDiff) throws RemoteException {
            ServerTime.mTimeDiff = timeDiff;
        }

        @Override
        public void setPresenceStatus(String userPin, String status) {
            InquireHub.getInstance().setPresenceStatus(userPin, status);
        }

        @Override
        public void setCert(String cert) throws RemoteException {
            GlobalUtils.mNetCertCode = cert;
        }

        @Override
        public void stopCoreServer() throws RemoteException {
            // Unbinds first, so serverCore is already null when the host hears that the core
            // stopped.
            unbindNotificationService();
            host.onCoreStop();
        }

        @Override
        public void reLoadUserInfo() throws RemoteException {
            MyInfo.loadMyInfo();
        }

        @Override
        public boolean isSwitching() throws RemoteException {
            // Always reports not switching, and switchMsgId below always returns null.
            return false;
        }

        @Override
        public String switchMsgId() throws RemoteException {
            return null;
        }
    };


}
