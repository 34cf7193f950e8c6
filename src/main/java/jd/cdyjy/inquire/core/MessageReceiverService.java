/*
 * A sticky background service that owns a BinderProxyClient connection to the core service and
 * keeps this process's copy of core state in step with it. onCreate creates the client, which
 * binds at once, plus a connectivity receiver, a single-thread executor and a receiver for the
 * core's command broadcasts; onDestroy tears these down. After each connection it reloads MyInfo,
 * pulls time difference, cert and core state, and pushes UI and chatting-session state. It then
 * broadcasts that the service is connected. A core-start broadcast triggers a rebind, and a
 * cert-update command triggers the same pull again.
 */
package jd.cdyjy.inquire.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jd.cdyjy.inquire.InquireHub;
import jd.cdyjy.inquire.broadcast.CoreBroadcasts;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.push.AIDLDummyStub;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class MessageReceiverService extends Service implements BinderProxyClient.ServiceHost {
    private static final String TAG = MessageReceiverService.class.getSimpleName();

    /**
     * Uses an explicit component so the Intent targets this service directly; stopMsgService below
     * does the same.
     */
    public static void startMsgService(Context context) {
        LogUtils.i(TAG, "ClientCoreService.startMsgService->");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, MessageReceiverService.class.getName()));
        context.startService(intent);
    }

    public static void stopMsgService(Context context) {
        LogUtils.i(TAG, "ClientCoreService.stopMsgService->");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, MessageReceiverService.class.getName()));
        context.stopService(intent);
    }

    public MessageReceiverService() {
        super();
        LogUtils.i(TAG, "ClientCoreService.constructor->thread id->" + Thread.currentThread().getId());
    }

    @Override
    public void onCreate() {
        LogUtils.i(TAG, "ClientCoreService.onCreate->thread id->" + Thread.currentThread().getId());
        // Creating the client binds NotificationService right away, with this service as host.
        proxyClient = new BinderProxyClient(this);
        connectivityReceiver = new ConnectivityReceiver();
        // Created before any onStartCommand can call postTask, which depends on it.
        executor = Executors.newSingleThreadExecutor();
        // Run once at start so network parameters are set before the first connectivity broadcast
        // arrives.
        NetworkConstantEvn.adjustNetworkEvnParameter(this);
        registerServiceNotifyBroadcast();
        registerConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted START_STICKY service can receive a null intent, which is skipped; a missing
        // "command.key" reads as -1 and is ignored.
        if (intent != null) {
            LogUtils.i(TAG, "ClientCoreService.onStartCommand->");
            int cmd = intent.getIntExtra("command.key", -1);
            if (cmd > -1) {
                handleCommand(intent, cmd);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    private void handleCommand(Intent intent, int command) {
        postTask(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "ClientCoreService.onDestroy->");

        unregisterServiceNotifyBroadcast();
        unregisterConnectivityReceiver();
        // release unbinds and unregisters the core-start receiver; executor.shutdown lets queued
        // tasks finish, but postTask drops any new ones afterward.
        proxyClient.release();
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onBind->thread id->" + Thread.currentThread().getId());
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onRebind->");
    }


    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onUnbind->");
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public void onServiceDisconnected2() {
        CoreBroadcasts.sendServiceDisconnected(this);
    }

    @Override
    public void onServiceConnected2() {
        // MyInfo is loaded first because showMainUI2 and openSessionDlg2 read its fields, and the
        // connected broadcast goes last so that listeners see the synced state.
        MyInfo.loadMyInfo();
        BinderProxyClient.updateTimeDiff();
        BinderProxyClient.updateCert();
        BinderProxyClient.refreshCoreState();
        BinderProxyClient.showMainUI2(MyInfo.mMainUiShowing);
        BinderProxyClient.openSessionDlg2(MyInfo.getChattingSessionKey(), MyInfo.getChattingSessionType());
        CoreBroadcasts.sendServiceConnected(this);
    }

    @Override
    public void onCoreStart() {
        // Does nothing if a stub is already held.
        proxyClient.bindNotificationService();
    }

    @Override
    public void onCoreStop() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    private class ServiceCommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (!TextUtils.isEmpty(intentAction)) {
                if (intentAction.equals(TcpConstant.BROADCAST_PACKET_RECEIVED)) {
                    BaseMessage obj = (BaseMessage) intent.getSerializableExtra("obj1");
                } else if (intentAction.equals(TcpConstant.BROADCAST_PACKET_SEND)) {
                    BaseMessage obj = (BaseMessage) intent.getSerializableExtra("obj1");
                } else if (intentAction.equals(TcpConstant.BROADCAST_SERVICE_COMMAND)) {
                    // A missing "what" reads as -1, which matches no command.
                    int what = intent.getIntExtra("what", -1);
                    // 1024: core cert update notification
                    if (1024 == what) {
                        MyInfo.loadMyInfo();
                        BinderProxyClient.updateTimeDiff();
                        BinderProxyClient.updateCert();
                        BinderProxyClient.refreshCoreState();
                    }
                }
            }
        }
    }

    public void registerServiceNotifyBroadcast() {
        // Unregistering first prevents a duplicate registration; it also nulls commandReceiver, so
        // a fresh receiver is created on each call, and failures are only logged.
        unregisterServiceNotifyBroadcast();

        try {
            if (commandReceiver == null) {
                commandReceiver = new ServiceCommandReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
            intentFilter.addAction(TcpConstant.BROADCAST_PACKET_RECEIVED);
            intentFilter.addAction(TcpConstant.BROADCAST_PACKET_SEND);
            registerReceiver(commandReceiver, intentFilter);
        } catch (Exception e) {
            LogUtils.d(TAG, "registerServiceNotifyBroadcast:Exception:=" + e.toString());
        }
    }

    public void unregisterServiceNotifyBroadcast() {
        try {
            if (commandReceiver != null) {
                unregisterReceiver(commandReceiver);
                commandReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "unregistServiceNotifyBroadcast:Exception:=" + e.toString());
        }
    }

    private void postTask(Runnable task) {
        // After shutdown, or for a null task, the task is dropped; if the executor still rejects
        // it, the task runs on a new thread instead.
        if (!executor.isShutdown() && task != null) {
            try {
                executor.execute(task);
            } catch (RejectedExecutionException e) {
                new Thread(task).start();
            }
        }
    }

    private void broadcastCommand(int what, Object obj1, Object obj2) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", what);
        if (obj1 != null) {
            // Non-null objects must implement Serializable, or this cast throws
            // ClassCastException.
            intent.putExtra("obj1", (Serializable) obj1);
        }
        if (obj2 != null) {
            intent.putExtra("obj2", (Serializable) obj2);
        }

        InquireHub.getInstance().sendBroadcast(intent);
    }

    private ServiceCommandReceiver commandReceiver;
    private BroadcastReceiver connectivityReceiver;
    private BinderProxyClient proxyClient;
    private ExecutorService executor;

    public static final boolean ENABLED = true;

    /**
     * 跨进程 binder 的统一接口定义
     */
    private final AIDLDummyStub.Stub binder = new AIDLDummyStub.Stub() {

        @Override
        public void basicTypes(int anInt) {
            //do nothing
        }
    };

    /**
     * Recomputes the network parameters on every connectivity change.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                NetworkConstantEvn
                        .adjustNetworkEvnParameter(MessageReceiverService.this);
            }
        }
    }

    IntentFilter connectivityFilter;

    private void registerConnectivityReceiver() {
        // The filter null check makes repeated registration harmless.
        if (connectivityFilter == null) {
            connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, connectivityFilter);
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            // The filter is cleared before unregistering, so a later register call works even if
            // unregisterReceiver throws, and that exception is swallowed.
            connectivityFilter = null;
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {

        }
    }

}
