/*
 * Runs an Android service that keeps a persistent server connection and drives login over it.
 * Intents carrying an integer under "command.key" become tasks on one background executor.
 * Connection callbacks and those tasks post integer-coded messages to an inner Handler. The
 * handler passes most of them back to the same executor for the connect, authenticate, retry,
 * tracker and login-token steps. The volatile mPendingUser ties the steps together: it is set
 * before connecting, checked when the connection or login succeeds, and cleared by stop() or by
 * login success. Subclasses supply the model and the hooks for forced logout, errors, logout and
 * post-login setup.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.push.IBinderServiceEvent;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.jimcore.core.utils.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.core.utils.TelephoneUtils;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tools.BinderProxyService;
import jd.cdyjy.jimcore.tools.CorePrefUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@SuppressWarnings("unused")
public abstract class AbstractNotificationService extends Service implements IBinderServiceEvent, ICoreContext {

    public static final String TAG = "AbstractNotificationService";

    /**
     * lib net connection
     */
    protected NetCoreManager mNetCoreMgr;

    /**
     * lib model
     */
    protected AbstractCoreModel mCoreMode;

    /**
     * account info
     */
    protected volatile UserInfo mPendingUser;

    /**
     * Becomes true only in scheduleLoginSuccess and false again only in logout().
     */
    protected boolean mInitialized = false;
    protected boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Created with the no-argument constructor at the end of onCreate, so messages run on the
     * looper of the thread that ran onCreate; sendHandlerMessage, relogin and the tracker runnable
     * all depend on onCreate having reached that point.
     */
    private Handler mHandler;
    /**
     * Runs commands and most handler work one at a time, in the order they were submitted, so
     * login steps never overlap on this executor.
     */
    private ExecutorService mSingleThreadExecutor;

    /* net work change broadcast reciver begin  **/
    private BroadcastReceiver mConnectivityReceiver;
    /**
     * Non-null only while the receiver is registered; the register and unregister methods use it
     * as that flag.
     */
    IntentFilter mConnectivityReceiverFilter;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    /* net work change broadcast reciver end  **/

    public void onBroadcastTimeChanged() {
        // Asks the server for its time only after authentication; before that the request is
        // skipped.
        if (mNetCoreMgr.isAuth()) {
            ServiceManager.getInstance().sendServerSystemTimeGet();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "NotificationService->onCreate()");
        // The model is created and started before receivers are registered and before the start
        // broadcast, so createModel() must return a usable, non-null object.
        mCoreMode = createModel();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        NetworkConstantEvn.adjustNetworkEvnParameter(this);

        mConnectivityReceiver = new BroadcastReceiverCenter(this);
        mPhoneStateListener = new PhoneStateChangeListener(this);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The connection manager reports back through a PersistentConnectionListener that wraps
        // this service.
        mNetCoreMgr = new NetCoreManager(this, new PersistentConnectionListener(this));
        mCoreMode.start();
        startWork();
        LogUtils.i(TAG, "NotificationCoreService.send.broadcast.action=tl.action.OnCoreStart");
        ExBroadcast.sendExBroadcast(new Intent("tl.action.OnCoreStart"));
        startScheduler();
        mHandler = new InnerHandler(this);
    }

    protected void startScheduler(){}

    @Override
    public IBinder onBind(Intent intent) {
        return asBinder();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind instead of onBind when clients bind again
        // after all have unbound.
        return true;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (null != intent) {
            // Intents without the key get the default -1 and are ignored, like any negative
            // command.
            final int cmd = intent.getIntExtra("command.key", -1);
            if (cmd > -1) {
                performCommand(intent, cmd);
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which the null check above covers.
        return START_STICKY;
    }

    /**
     * The switch runs on the executor rather than the calling thread. A code with no case is
     * dropped without a log beyond the one above.
     */
    private void performCommand(final Intent intent, final int cmd) {
        LogUtils.i(TAG, "NotificationService->performCommand.cmd=" + cmd);
        executeTask(new Runnable() {
            @Override
            public void run() {
                switch (cmd) {
                    case 1028: // user present
                        doCmdUserPresent(intent);
                        break;

                    case 8: // login
                        doCmdLogin(intent);
                        break;

                    case 16: // cancel login
                        doCmdCancelLogin(intent);
                        break;

                    case 4: // logout
                        doCmdLogout(intent);
                        break;

                    case 128: // relogin
                        doCmdRelogin(intent);
                        break;

                    case 64: // stop self
                        doCmdStopSelf(intent);
                        break;

                    case 32: // send packet
                        doCmdSendPacket(intent);
                        break;

                    case 1025: // alarm poll
                        // Each alarm poll runs the checkAlive hook, then on KitKat and later calls
                        // startScheduler again. On those versions startPollingService's setWindow
                        // alarm fires only once, so nothing repeats unless it is re-armed.
                        checkAlive();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            LogUtils.i(TAG, "NotificationService->startPollingService=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                            startScheduler();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Hook run on every alarm poll; here it only logs.
     */
    protected void checkAlive() {
        LogUtils.d(TAG, "startPollingService->checkAlive");
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "NotificationService->onDestroy()");
        destroyCore();
    }

    /**
     * Receivers are unregistered and the connection stopped before the executor shuts down. After
     * shutdown, executeTask drops new tasks, and removing all handler callbacks keeps a queued
     * relogin or tracker refresh from firing after destruction.
     */
    protected void destroyCore() {
        LogUtils.i(TAG, "NotificationService->destroy()");
        stopWork();
        stop();
        mCoreMode.stop();
        mSingleThreadExecutor.shutdown();
        mHandler.removeCallbacksAndMessages(null);
        GlobalUtils.clearSyncCacheMgrListener();
        stopScheduler();
    }

    /**
     * Hook run last in destroyCore; empty here, the counterpart of startScheduler.
     */
    protected void stopScheduler(){}

    /**
     * 注册网络改变事监听
     */
    private void registerConnectivityReceiver() {
        // The null-filter guard keeps a repeated call from registering the receiver twice. The
        // phone data-connection listener is re-applied on every call. Any exception is logged and
        // swallowed, so registration failures never stop onCreate.
        try {
            if (null == mConnectivityReceiverFilter) {
                mConnectivityReceiverFilter = new IntentFilter();
                mConnectivityReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络状态改变
                mConnectivityReceiverFilter.addAction(WifiManager.RSSI_CHANGED_ACTION); // 信号强度改变
                mConnectivityReceiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi打开或者和关闭
                mConnectivityReceiverFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                mConnectivityReceiverFilter.addAction(Intent.ACTION_DATE_CHANGED);
                mConnectivityReceiverFilter.addAction(Intent.ACTION_TIME_CHANGED);
                //add screen on/off
                mConnectivityReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
                mConnectivityReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
                registerReceiver(mConnectivityReceiver, mConnectivityReceiverFilter);
            }

            //listen the data connection state change event
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        } catch (Exception e) {
            LogUtils.e(TAG, "registerConnectivityReceiver.exception=" + e.toString());
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            if (null != mConnectivityReceiverFilter) {
                // Clearing the filter first marks the receiver as unregistered, so a later
                // registerConnectivityReceiver call registers it again.
                mConnectivityReceiverFilter = null;
                unregisterReceiver(mConnectivityReceiver);
            }
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            LogUtils.e(TAG, "unregisterConnectivityReceiver.exception=" + e.toString());
        }
    }

    private void startWork() {
        registerConnectivityReceiver();
    }

    private void stopWork() {
        unregisterConnectivityReceiver();
    }

    /**
     * Continues only while the given user matches mPendingUser by pin. Tracker and token replies
     * arrive later through the handler. If stop() or another login has changed mPendingUser in the
     * meantime, the late reply is dropped. Example: log in A, the tracker request is in flight,
     * cancel login (stop() sets mPendingUser to null), then the 1151 reply reaches here and
     * returns.
     */
    protected void startLoginWithUserInfo(UserInfo userInfo) {
        if (null == mPendingUser) {
            LogUtils.i(TAG, "NotificationService->startLoginWithUserInfo().mPendingUser is null");
            return;
        }

        if (!mPendingUser.pin.equals(userInfo.pin)) {
            LogUtils.i(TAG, "NotificationService->startLoginWithUserInfo().mPendingUser=" +
                    mPendingUser.toString() + " and userInfo not equals.userInfo=" + userInfo.toString());
            return;
        }

        start(userInfo);
    }

    /**
     * stop() clears mPendingUser, so the user must be stored again after it and before
     * startConnect. The wake lock taken here is released on login success or in the error path.
     */
    protected void start(UserInfo userInfo) {
        LogUtils.d(TAG, "NotificationService->start()");
        onStartBefore(userInfo);
        stop();
        mPendingUser = userInfo;
        mNetCoreMgr.startConnect();
        TelephoneUtils.acquireWakeLock(this);
    }

    /**
     * Cancels any in-flight tracker or token request, so their callbacks cannot continue a login
     * that was just abandoned.
     */
    protected void stop() {
        LogUtils.d(TAG, "NotificationService->stop()");
        cancelTaskForTrackerHost();
        cancelTaskForGetToken();
        mPendingUser = null;
        mNetCoreMgr.disconnectRunOnExecutorService();
    }

    @Override
    public AbstractCoreModel getCoreMode(){
        return mCoreMode;
    }

    /**
     * stopSelf leads the system to call onDestroy, which runs destroyCore.
     */
    protected void stopAndQuitSelf() {
        LogUtils.d(TAG, "NotificationService->stopAndQuit()");
        stopSelf();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void executeTask(Runnable task) {
        // Null tasks and tasks after shutdown are dropped. A rejected task is run on a new thread
        // so it is not lost, but it may then run alongside the executor's tasks and out of order.
        if (!mSingleThreadExecutor.isShutdown() && null != task) {
            try {
                mSingleThreadExecutor.execute(task);
            } catch (RejectedExecutionException e) {
                new Thread(task).start();
            }
        }
    }

    @Override
    public void onLoginSucceedListener(UserInfo user, final Object data) {
        // Marks the connection authenticated, records the user in the connection manager, MyInfo
        // and MyAccountInfo, and resets the connect-error counter so relogin backoff starts again
        // from the first entry. data must be Serializable or null because of the cast below. The
        // 1024 message then runs scheduleLoginSuccess on the executor.
        mNetCoreMgr.setAuth(true);
        mNetCoreMgr.setMyInfo(user);
        MyInfo.mMy = user;
        MyAccountInfo.put(user);
        CoreState.mConnectErrorTime = 0;
        LogUtils.d(TAG, "onLoginSucceedListener.mConnectErrorTime=" + CoreState.mConnectErrorTime);
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1024, (Serializable) data, null);
        Message msg = new Message();
        msg.what = 1024;
        msg.obj = data;
        sendHandlerMessage(msg);
    }

    @Override
    public void onLoginFailedListener(final Object data) {
        // Posts 1025, which scheduleErrorState treats as an authentication failure rather than a
        // connect failure.
        mNetCoreMgr.setAuth(false);
        mNetCoreMgr.setMyInfo(null);
        Message msg = new Message();
        msg.what = 1025;
        msg.obj = data;
        sendHandlerMessage(msg);
    }

    @Override
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        // Returns null when there is no connection, so callers must handle a null collector.
        NetCoreConnection attachedConn = mNetCoreMgr.getConnection();
        if (null != attachedConn) {
            return attachedConn.createPacketCollector(filter);
        } else {
            LogUtils.d(TAG, "attachedConn is null by createPacketCollector method");
        }

        return null;
    }

    @Override
    public boolean sendPacket(Object packet) {
        // The object must be a Packet or the cast throws ClassCastException.
        return mNetCoreMgr.sendMessage((Packet) packet);
    }

    @Override
    public boolean isAuth() {
        return mNetCoreMgr.isAuth();
    }

    @Override
    public boolean isConnected() {
        return mNetCoreMgr.isConnected();
    }

    /**
     * 执行AppService发送包命令
     */
    private void doCmdSendPacket(Intent intent) {
        // The packet comes from the "command.param" extra and must have been put there as a
        // Serializable Packet.
        Packet packet = (Packet) intent.getSerializableExtra("command.param");
        sendPacket(packet);
    }

    protected void autoLogin() {
        LogUtils.i(TAG, "NotificationService->autoLogin()-UserInfo=" + MyAccountInfo.get());
        // On Android M and later, READ_PHONE_STATE is a runtime permission. Without it, no login
        // is tried and 1202 is broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                realAutoLogin();
            } else {
                ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1202, null, null);
            }
        } else {
            realAutoLogin();
        }
    }

    private void realAutoLogin() {
        // Needs an available network and a stored account with a non-empty aid or pwd. Unlike
        // doCmdLogin, it skips the tracker and token requests. mPendingUser is set first because
        // startLoginWithUserInfo only goes ahead for a matching pending user.
        if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
            boolean valid = false;
            UserInfo user = MyAccountInfo.get();
            if (null != user && (!TextUtils.isEmpty(user.aid) || !TextUtils.isEmpty(user.pwd))) {
                valid = true;
            }
            if (valid) { // user info is valid
                LogUtils.i(TAG, "NotificationService->autoLogin()-UserInfo is valid");
                if (resetCurrentLoginUserState(user)) {
                    mPendingUser = user;
                    startLoginWithUserInfo(user);
                }
            } else {
                LogUtils.i(TAG, "NotificationService->autoLogin()-UserInfo is invalid");
            }
        }
    }

    private void doCmdLogin(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_LOGIN->");
        UserInfo userInfo = (UserInfo) intent.getSerializableExtra("command.param");
        boolean valid = false;
        // A user counts as valid when either aid or pwd is non-empty. An invalid one posts 1125,
        // which broadcasts the failure and stops the service.
        if (null != userInfo && (!TextUtils.isEmpty(userInfo.aid) || !TextUtils.isEmpty(userInfo.pwd))) {
            valid = true;
        }
        if (valid) {
            if (resetCurrentLoginUserState(userInfo)) {
                mPendingUser = userInfo;
                // Each doAction method returns true when it has started an asynchronous request.
                // That request's reply continues the chain: the tracker reply leads to the token
                // request (1151) or straight to login (1150), and the token reply leads to login
                // (1147). Only when neither request starts does login begin here.
                if (!doActionRequestTracker(userInfo)) {
                    if (!doActionRequestLoginToken(userInfo)) {
                        startLoginWithUserInfo(userInfo);
                    }
                }
            }
        } else { // user info is not valid
            LogUtils.d(TAG, "登录用户信息无效");
            mHandler.sendEmptyMessage(1125);
        }
    }

    private void doCmdCancelLogin(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_CANCEL_LOGIN->");
        stop();
    }

    private void doCmdLogout(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_LOGOUT->");
        // logout() clears the stored account except the pin and stops the connection before the
        // subclass logout hook runs.
        logout();
        doActionLogout();
    }

    private void doCmdStopSelf(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_STOPSELF");
        stopAndQuitSelf();
    }

    private void doCmdRelogin(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_RELOGIN");
        autoLogin();
    }

    private void doCmdUserPresent(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_SYS_ACTION_USER_PRESENT->");
        // Runs the connectivity check for the user-present event, then tries an automatic login.
        GlobalUtils.checkBreakTheConnectivity("ACTION_USER_PRESENT");
        autoLogin();
    }

    /**
     * Holds the service through a WeakReference so queued or delayed messages do not keep a
     * destroyed service reachable. Messages that arrive after the service is collected are
     * ignored.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<AbstractNotificationService> ref;

        public InnerHandler(AbstractNotificationService service) {
            ref = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final AbstractNotificationService service = ref.get();
            if(service == null){
                return;
            }
            LogUtils.e("TTT", "notification handler what = " + msg.what);
            // 1040 is handled at once on the handler's thread. Every other code goes through the
            // executor.
            if (1040 == msg.what) {
                service.scheduleFailure88(msg);
                return;
            }

            // A copy is needed because the looper recycles msg once handleMessage returns, while
            // the runnable reads it later.
            final Message finalMsg = Message.obtain(msg);

            service.executeTask(new Runnable() {
                @Override
                public void run() {
                    if (1027 == finalMsg.what) {
                        service.scheduleConnectSuccess(finalMsg);
                    } else if(1147 == finalMsg.what) {
                        service.scheduleLoginTokenFinish(finalMsg);
                    } else if (1024 == finalMsg.what) {
                        service.scheduleLoginSuccess(finalMsg);
                    } else if (1025 == finalMsg.what ||
                            1028 == finalMsg.what ||
                            1032 == finalMsg.what ||
                            1056 == finalMsg.what ||
                            1149 == finalMsg.what) {
                        // All five of these codes share the error path. Inside it, 1025 and 1056
                        // count as authentication failures and the rest as connect failures.
                        service.scheduleErrorState(finalMsg);
                    } else if (1026 == finalMsg.what) {
                        service.scheduleAutoLogin(finalMsg);
                    } else if (finalMsg.what == 1090) {
                        service.scheduleCome5sOnce(finalMsg);
                    } else if (finalMsg.what == 1123) {
                        service.scheduleUserInTheLogin(finalMsg);
                    } else if (finalMsg.what == 1124) {
                        service.scheduleUserIsAuthenticated(finalMsg);
                    } else if(finalMsg.what == 1125) {
                        service.scheduleUserInfoInvalid(finalMsg);
                    } else if (finalMsg.what == 1150) {
                        service.scheduleTrackerError(finalMsg);
                    } else if (finalMsg.what == 1151) {
                        service.scheduleTrackerFinished(finalMsg);
                    } else if(finalMsg.what == 1176){
                        service.scheduleNetworkChangeCollector();
                    } else if (1091 == finalMsg.what) {
                        // Codes with no branch here are dropped.
                        service.scheduleNetChanged(finalMsg);
                    }
                }
            });
        }
    }

    private void scheduleFailure88(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_FAILURE_88");
        // msg.obj is passed on unchanged to the subclass's forceLogout.
        forceLogout(msg.obj);
    }
    /**
     * Called from the handler's thread for 1040, not from the executor.
     */
    protected abstract void forceLogout(Object o);

    private void scheduleLoginTokenFinish(Message msg) {
        // The user carries either a token or the token error fields set by the token callback.
        // startLoginWithUserInfo still checks that the user matches the pending one.
        UserInfo user = (UserInfo) msg.obj;
        startLoginWithUserInfo(user);
    }

    private void scheduleConnectSuccess(Message msg) {
        // If the link dropped before this message ran, it is treated as error 1028. If it is still
        // up but the pending user was cleared, the connection is closed instead of authenticating.
        if (mNetCoreMgr.isConnected()) {
            LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_CONNECTED_SUCCESSFUL");
            if (null != mPendingUser) {
                mNetCoreMgr.startAuth(mPendingUser);
            } else {
                LogUtils.i(TAG, "NotificationService->scheduleConnectSuccess  but mPendingUser is null,stop the flow");
                if (mNetCoreMgr.isConnected()) {
                    mNetCoreMgr.disconnectRunOnExecutorService();
                }
            }
        } else {
            LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_CONNECTED_SUCCESSFUL.but the connect break by user or network was break");
            mHandler.sendEmptyMessage(1028);
        }
    }

    private void scheduleLoginSuccess(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_LOGIN_SUCCESS");
        // A success that arrives after the login was cancelled is ignored.
        if (null == mPendingUser) {
            LogUtils.d(TAG, "NOTIFY_STATUS_LOGIN_SUCCESS # null == mPendingUser return the op");
            return;
        }

        // Queued packets are resent and the subclass initialized before mPendingUser is cleared.
        // Afterwards, a new login with the same pin is rejected by resetCurrentLoginUserState as
        // already authenticated.
        mNetCoreMgr.getCoreModel().sendResendPackets();
        doActionAuthenticatedInitialize(msg.obj);
        mInitialized = true;
        mPendingUser = null;

        // 设置corestate状态
        BinderProxyService.proxySetCoreState();

        // 本地和服务器时间同步
        BinderProxyService.proxySyncServerTime();
        BinderProxyService.proxySetCert();

        // Keep-alive starts only after authentication, and only when a connection object exists.
        NetCoreConnection attachedConn = mNetCoreMgr.getConnection();
        if (null != attachedConn) {
            attachedConn.startKeepAlive();
        } else {
            LogUtils.d(TAG, "attachedConn is null by scheduleLoginSuccess method");
        }
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);

        final String KEY_LAST_LOGIN_TIME = "last.login.time";
        // Stored as milliseconds since the epoch.
        GlobalUtils.getPref().put(KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
        // Releases the wake lock taken in start() or relogin().
        TelephoneUtils.releaseWakeLock();
    }

    private void scheduleErrorState(Message msg) {
        try{
            LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_NETWORK_" + msg.what);
            // Only connect failures increment mConnectErrorTime, which relogin uses to pick its
            // backoff delay. Example: three connect failures in a row give a count of 3, and the
            // next relogin waits RELOGIN_TIME_LIST[3] = 5 seconds when off-screen.
            if (1025 != msg.what && 1056 != msg.what) {
                CoreState.ConnectFailed();
                CoreState.mConnectErrorTime++;
                LogUtils.d(TAG, "NOTIFY_STATUS_CONNECTED_FAILED.mConnectErrorTime=" + CoreState.mConnectErrorTime);
            } else {
                CoreState.AuthenticatedFailed();
            }
            // stop() sets mPendingUser to null on this thread, so the check below in practice
            // hinges on whether stored account info exists, and the broadcast that follows passes
            // a null user.
            stop();

            boolean hasMyInfo = MyAccountInfo.hasMyInfo();
            if (!hasMyInfo && null == mPendingUser) {
                LogUtils.d(TAG, "NOTIFY_STATUS_LOGIN_FAILED # null == mPendingUser return the op # what is=" + msg.what);
                return;
            }
            doActionConnectOrAuthError(msg.what, msg.obj);

            ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, (Serializable) msg.obj, mPendingUser);

            // 如果重登录之前有用户登录，则自动重登，否则无需重登
            if (hasMyInfo) {
                // A retry is scheduled only when an account is stored; a first login that fails is
                // not retried.
                relogin();
            }
            // The network check here only logs; it does not change the retry.
            if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                LogUtils.i(TAG, "NotificationService->网络连接可用");
            } else {
                LogUtils.i(TAG, "NotificationService->网络连接不可用");

            }
        }finally {
            // The finally block makes sure the wake lock is released even if a hook or broadcast
            // throws.
            TelephoneUtils.releaseWakeLock();
        }
    }

    /**
     * Receives the message code, which tells connect errors from authentication errors, and the
     * message's object.
     */
    protected abstract void doActionConnectOrAuthError(int type, Object obj);

    private void scheduleNetChanged(Message msg) {
        // Network parameters are re-read before the retry so the new connection uses the current
        // network.
        NetworkConstantEvn.adjustNetworkEvnParameter(this);
        relogin();
    }

    private void scheduleAutoLogin(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_AUTO_RELOGIN");
        autoLogin();
        // autoLogin leaves mPendingUser null when it did not start a login, so the wake lock from
        // relogin is released here. Otherwise it stays held until login finishes.
        if (null == mPendingUser) {
            TelephoneUtils.releaseWakeLock();
        }
    }

    private void scheduleCome5sOnce(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_MSG_5S_INFORM_ONCE");
        doActionAfter5SecondFirstLogin();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
    }

    /**
     * Run on the executor when 1090 is handled, before the same code is broadcast.
     */
    protected abstract void doActionAfter5SecondFirstLogin();

    private void scheduleUserInTheLogin(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_IN_THE_LOGIN");
    }

    private void scheduleUserIsAuthenticated(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_IS_AUTHENTICATED");
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
    }

    private void scheduleUserInfoInvalid(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_INFO_INVALID");
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
        stopAndQuitSelf();
    }

    private void scheduleTrackerError(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_LOCATION_TRACKER_ERROR");
        UserInfo user = (UserInfo) msg.obj;
        startLoginWithUserInfo(user);
    }

    private void scheduleTrackerFinished(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_LOCATION_TRACKER_FINISHED # user->" + ((UserInfo)msg.obj).toString());
        UserInfo user = (UserInfo) msg.obj;
        if (!doActionRequestLoginToken(user)) {
            startLoginWithUserInfo(user);
        }
    }

    private void scheduleNetworkChangeCollector(){
        LogUtils.d(TAG, "NotificationService->scheduleNetworkChangeCollector");
        // Debounces network changes: each 1176 cancels the pending 1091 and schedules a new one
        // 3000 ms later. Example: events at 0 s, 1 s and 2 s run scheduleNetChanged once, at about
        // 5 s.
        mHandler.removeMessages(1091);
        mHandler.sendEmptyMessageDelayed(1091, 3000);
    }

    /* relogin logic */
    int[] RELOGIN_TIME_LIST = new int[]{
            2, 2, 3, 5, 10, 15, 30, 60, 3 * 60, 5 * 60
    };

    protected void logout() {
        LogUtils.i(TAG, "NotificationService->logout()");
        mInitialized = false;
        MyAccountInfo.clearWithoutPin();
        stop();
    }

    @SuppressWarnings("ConstantConditions")
    protected void relogin() {
        TelephoneUtils.acquireWakeLock(this);
        // The error count is clamped to the last index. Example: 0 errors gives 2 s, 12 errors
        // gives index 9, which is 5 * 60 = 300 s.
        int time = CoreState.mConnectErrorTime >= RELOGIN_TIME_LIST.length ?
                RELOGIN_TIME_LIST.length - 1 :
                CoreState.mConnectErrorTime;
        // The table applies only when the main UI is not showing and the screen flag is false;
        // otherwise the retry comes after 3 seconds.
        int delayedTime = 3 * 1000;
        if (!MyInfo.mMainUiShowing && !CoreState.mWasScreenOn) {
            delayedTime = RELOGIN_TIME_LIST[time] * 1000;
        }
        LogUtils.d(TAG, "NotificationService->relogin() # time=" + time
                + " # delayedTime=" + delayedTime
                + "  #  mConnectErrorTime="+ CoreState.mConnectErrorTime
                + "  #  mWasScreenOn="+ CoreState.mWasScreenOn
                + "  #  MyInfo.mMainUiShowing="+MyInfo.mMainUiShowing
                + "  #  RELOGIN_TIME_LIST.length="+RELOGIN_TIME_LIST.length);
        // Removing pending 1026 first keeps only one automatic login scheduled, restarting its
        // delay.
        mHandler.removeMessages(1026);
        mHandler.sendEmptyMessageDelayed(1026, delayedTime);
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);
    }

    @Override
    public void sendHandlerMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void sendHandlerMessageDelayed(Message msg, long delayed) {
        mHandler.sendMessageDelayed(msg, delayed);
    }

    @Override
    public void restart() {
        // Stops the current connection, broadcasts 1092 and tries to log in again from the stored
        // account.
        LogUtils.d(TAG, "restart");
        stop();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);
        autoLogin();
    }

    // location tracker
    TTrackerGet mTTrackerGet;
    private TTrackerGet mLocationTracker;

    // 定时在后台线程刷新tracker主机信息，并重新安排下一次刷新
    Runnable mTrackerRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable removes itself from the handler before reposting through
            // submitTracerRun, so only one refresh is pending. The HTTP call runs on a new thread
            // to keep it off the handler's thread.
            mHandler.removeCallbacks(mTrackerRunnable);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserInfo myInfo = MyInfo.mMy;
                    if (null != myInfo && !TextUtils.isEmpty(myInfo.pin)) {
                        // The request object is built once and reused, so its pin stays the one
                        // chosen when it was first created. The normal pin is used unless
                        // CORE_MODE is 2 or 3 without the timeline flag, in which case otherPin is
                        // used.
                        if (null == mTTrackerGet) {
                            mTTrackerGet = new TTrackerGet();
                            if (TcpConstant.CORE_MODE != 3 && 2 != TcpConstant.CORE_MODE) {
                                mTTrackerGet.pin = myInfo.pin;
                            } else if (TcpConstant.IS_TIMLINE_MODE) {
                                mTTrackerGet.pin = myInfo.pin;
                            } else {
                                mTTrackerGet.pin = myInfo.otherPin;
                            }
                            mTTrackerGet.setOnEventInThreadListener(new Callback() {
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    TTrackerGet bean = mTTrackerGet;
                                    // The response body is parsed into the shared bean and saved
                                    // to the host pools. Failures are ignored until the next
                                    // refresh.
                                    bean.parseExceptVariablesData(response.body().string());
                                    HostTracePools.saveTrackerInfo(bean);
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {}
                            });
                        }
                        mTTrackerGet.execute();
                    }
                }
            }).start();
            submitTracerRun();
        }
    };

    protected void submitTracerRun() {
        // Refreshes every 30 minutes, which is 1,800,000 ms.
        mHandler.postDelayed(mTrackerRunnable, 30 * 60 * 1000L);
    }

    private void cancelTaskForTrackerHost() {
        if (null != mLocationTracker) {
            mLocationTracker.cancle();
            mLocationTracker = null;
        }
    }

    /**
     * Returns true only when a tracker request was started, meaning its callback will continue the
     * login through 1150 or 1151.
     */
    private boolean doActionRequestTracker(final UserInfo user) {
        if (!TcpConstant.DO_ACTION_REQUEST_TRACKER) {
            return false;
        }
        // Counts as expired when more than 3,600,000 ms, one hour, has passed since
        // "request_tracker" was last stored. The time is stored only on a successful response, so
        // a failed request is tried again on the next login.
        boolean requestTrack = CorePrefUtils.checkExpired("request_tracker", 3600000);
        if (requestTrack) {/* 上次定位已过期，重新请求定位 */
            CoreState.LocationTrackNow();
            mLocationTracker = new TTrackerGet();
            mLocationTracker.pin = user.pin;
            LogUtils.d(TAG, "HostTracePools.TTrackerGet.请求定位");
            mLocationTracker.setOnEventInThreadListener(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.d(TAG, "HostTracePools.TTrackerGet.request was failure");
                    Message msg1 = Message.obtain();
                    msg1.obj = user;
                    msg1.what = 1150;
                    mLocationTracker = null;
                    sendHandlerMessage(msg1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    TTrackerGet bean = mLocationTracker;
                    bean.parseExceptVariablesData(response.body().string());
                    Message msg1 = Message.obtain();
                    msg1.obj = user;
                    LogUtils.d(TAG, "HostTracePools.TTrackerGet.request was success");
                    //解析主机信息
                    HostTracePools.saveTrackerInfo(bean);
                    // On success, 1151 leads to scheduleTrackerFinished, which requests a token
                    // before logging in.
                    msg1.what = 1151;
                    CorePrefUtils.rememberTimeNow("request_tracker");
                    mLocationTracker = null;
                    sendHandlerMessage(msg1);
                }
            });
            mLocationTracker.execute();
            return true;
        } else {
            LogUtils.d(TAG, "HostTracePools.TTrackerGet.请求过，还未过期，取消定位");
            return false;
        }
    }

    // LoginToken
    TGetLoginToken mLoginTokenGet;
    private void cancelTaskForGetToken() {
        if (null != mLoginTokenGet) {
            mLoginTokenGet.cancle();
            mLoginTokenGet = null;
        }
    }

    /**
     * Returns true when a token request was started; its reply posts 1147 whether it succeeds or
     * fails.
     */
    private boolean doActionRequestLoginToken(final UserInfo user) {
        if (!TcpConstant.DO_ACTION_LOGIN_TOKEN) {
            return false;
        }
        // A request that is still in flight is cancelled and rebuilt for this user. Its pin is
        // lowercased before sending.
        cancelTaskForGetToken();
        if (null == mLoginTokenGet) {
            mLoginTokenGet = new TGetLoginToken();
            mLoginTokenGet.pin = user.pin.toLowerCase();
            mLoginTokenGet.setOnEventInThreadListener(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request still posts 1147 with the user unchanged, so login goes
                    // ahead without a token.
                    Message msg1 = Message.obtain();
                    msg1.what = 1147;
                    msg1.obj = user;
                    sendHandlerMessage(msg1);
                    mLoginTokenGet = null;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    TGetLoginToken.LoginTokenResult tokenResult = null;
                    // JSON errors are swallowed. A null result leaves the user unchanged, but the
                    // login still continues.
                    try {
                        tokenResult = JsonUtils.getInstance().fromJson(json, TGetLoginToken.LoginTokenResult.class);
                    } catch (Exception e) {}

                    if (null != tokenResult) {
                        // Return code 1 stores the token on the user. Any other code stores the
                        // code and description, which the login step receives with the user.
                        if (1 == tokenResult.returnCode) {
                            user.loginToken = tokenResult.loginToken;
                        } else {
                            user.loginTokenCode = tokenResult.returnCode;
                            user.loginTokenErr = tokenResult.errorDescription;
                        }
                    }
                    Message msg1 = Message.obtain();
                    msg1.what = 1147;
                    msg1.obj = user;
                    sendHandlerMessage(msg1);
                    mLoginTokenGet = null;
                }
            });
        }

        mLoginTokenGet.execute();
        return true;
    }

    /**
     * Returns true when the login should go ahead. It posts 1123 and returns false when the pin
     * matches the user already logging in, and posts 1124 and returns false when the pin matches
     * the authenticated user. Only 1124 is broadcast on; 1123 is only logged.
     */
    protected boolean resetCurrentLoginUserState(UserInfo userInfo) {
        LogUtils.i(TAG, "NotificationService->resetCurrentLoginUserState()"
                +"...pin:"+ userInfo.pin+"state is:"+ CoreState.currentState());

		/*
         * 正在登录的用户就是相同用户，直接返回
		 */
        if (null != mPendingUser && !TextUtils.isEmpty(mPendingUser.pin) && userInfo.pin.equals(mPendingUser.pin)) {
            LogUtils.i(TAG, "正在登录的用户就是相同用户，直接返回->user=" + userInfo.pin);
            mHandler.sendEmptyMessage(1123);
            return false;
        }

		/*
		 * 此用户已登录，直接返回
		 */
        UserInfo otherUserInfo = mNetCoreMgr.getMyInfo();
        if (null != otherUserInfo && !TextUtils.isEmpty(otherUserInfo.pin) &&
                userInfo.pin.equals(otherUserInfo.pin)) {
            LogUtils.d(TAG, "此用户已登录，直接返回->user=" + userInfo.pin);
            mHandler.sendEmptyMessage(1124);
            return false;
        }
        return true;
    }

    @SuppressLint("NewApi")
    public void startJobScheduler() {
        LogUtils.i(TAG, "startJobScheduler");
        ComponentName componentName = new ComponentName(getPackageName(), MyJobService.class.getName());
        JobInfo.Builder builder = new JobInfo.Builder(9527, componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        //设置Job间隔
        builder.setPeriodic(180000);
        //设置设备充电状态
        builder.setRequiresCharging(true);
        //设置设备是否处于空闲状态
        builder.setRequiresDeviceIdle(false);
        //当手机重启时，Job会保留
        builder.setPersisted(true);
        JobInfo info = builder.build();
        if (this.mJobScheduler == null)
            this.mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        this.mJobScheduler.schedule(info);
    }

    @RequiresApi(21)
    public static class MyJobService extends JobService {
        public final String TAG = MyJobService.class.getSimpleName();
        @Override
        public boolean onStartJob(JobParameters params) {
            Log.i(TAG, "onStartJob:" + params.getJobId());
            jobFinished(params, false);
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            Log.i(TAG, "onStopJob:"+params.getJobId());
            return false;
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {
            Log.i(TAG, "onTaskRemoved:");
        }
    }

    JobScheduler mJobScheduler;
    /**
     * The alarm sends command 1025 to the service, which reaches the alarm poll case in
     * performCommand. On KitKat and later, setWindow fires once somewhere in a 3-minute window
     * starting now. Earlier versions use setRepeating and fire every 3 minutes.
     */
    private void startPollingService() {
        LogUtils.i(TAG, "startPollingService");
        //通过AlarmManager定时启动PollingService
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NotificationService.class);
        intent.putExtra("command.key", 1025);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        long triggerAtTime = SystemClock.elapsedRealtime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 3 * 60 * 1000, pendingIntent);
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 3 * 60 * 1000, pendingIntent);
        }
    }

    private void stopPollingService() {
        LogUtils.i(TAG, "stopPollingService->");
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NotificationService.class);
        // Intent extras are not part of PendingIntent matching, so this intent with request code 0
        // matches the alarm set by startPollingService and cancels it.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }

    // lib inner implement
    protected abstract void onStartBefore(UserInfo userInfo);

    /**
     * Receives the object from onLoginSucceedListener and runs after resend packets are queued,
     * before mPendingUser is cleared.
     */
    protected abstract void doActionAuthenticatedInitialize(Object data);

    /**
     * Runs on the executor after logout() has cleared the stored account and stopped the
     * connection.
     */
    protected abstract void doActionLogout();

    /**
     * Called first in onCreate, before any other setup.
     */
    protected abstract AbstractCoreModel createModel();
}
