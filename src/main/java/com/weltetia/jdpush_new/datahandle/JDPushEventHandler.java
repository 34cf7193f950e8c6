/*
 * Routes push work through an EventBus. The sendJDMessage and sent* methods post events from a
 * single worker thread, so posts keep the order in which they were requested. The ASYNC
 * subscribers then act on them off the caller's thread. MessageEvent action 4 packages and sends a
 * command, 1 parses a received message, 2 sends login 2001 after a connect, and 5 reacts to a
 * network change. ConnectedEvent action 9 reports connection state to the app, and CustomerEvent
 * action 6 connects while 7 reconnects. Handlers only run after register has been called.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.jd.push.common.eventbus.EventBus;
import com.jd.push.common.eventbus.Subscribe;
import com.jd.push.common.eventbus.ThreadMode;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.PushMessageUtil;
import com.weltetia.jdpush_new.connect.PushSocket;
import com.weltetia.jdpush_new.entity.ConnectedEvent;
import com.weltetia.jdpush_new.entity.CustomerEvent;
import com.weltetia.jdpush_new.entity.MessageEvent;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JDPushEventHandler {
    private static final String TAG = JDPushEventHandler.class.getSimpleName();
    /**
     * Created lazily without locking; register and unregister act on this shared instance rather
     * than on this.
     */
    private static JDPushEventHandler handler;
    /**
     * One worker thread, so events are posted in call order and callers never wait on the bus.
     */
    private ExecutorService mPostMsgPool = Executors.newSingleThreadExecutor();

    public static JDPushEventHandler getInstance() {

        if (handler == null) {
            handler = new JDPushEventHandler();
        }

        return handler;
    }

    public void register() {
        // The isRegistered check means repeated register calls subscribe the handler only once.
        if (!EventBus.getDefault().isRegistered(handler)) {
            EventBus.getDefault().register(handler);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(handler);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(MessageEvent event) {
        int action = event.getAction();
        short command = event.getCommand();
        String msgData = event.getMsgData();
        Context context = event.getConetxt();
        // Action codes not listed here are ignored.
        switch (action) {
            case 4:
                JDPushMsgPackage.getInstance().sendMessage(context, command, msgData);
                break;
            case 1:
                JDPushMsgParse.getInstance().parseMessage(context, command, msgData);
                break;
            case 2:
                connectSuccess(context);
                break;
            case 5:
                netWorkChanged(context);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ConnectedEvent event) {
        int action = event.getAction();
        // The state is read when the event is handled: "1" when connected, "0" otherwise.
        boolean isConnected = PushSocket.getInstance().isConnected();
        String body = "0";
        if (isConnected) {
            body = "1";
        }
        //sdk获取是否连接接口
        if (action == 9) {
            // Only action 9 is answered, by a broadcast to the app carrying the connection body.
            PushMessageUtil.sendMsgToAppBroadcast(event.getContext(), (short) 10, (short) 7, body);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CustomerEvent event) {
        int action = event.getAction();
        Context context = event.getConetxt();
        switch (action) {
            case 6:
                initService(context);
                break;
            case 7:
                PushSocket.getInstance().reConnect(context);
                break;
            default:
                break;
        }
    }

    public void sendJDMessage(final int action, final Context c) {

        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                // Posts command 0 and null data, for actions such as 2 or 5 where only the action
                // code matters.
                EventBus.getDefault().post(new MessageEvent(action, (short) 0, null, c));
            }
        });
    }

    public void sendJDMessage(final int action, final String msgData, final Context c) {
        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(action, (short) 0, msgData, c));
            }
        });
    }

    public void sendJDMessage(final int action, final short command, final Context c) {
        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(action, command, null, c));
            }
        });
    }

    public void sendJDMessage(final int action, final short command, final String msgData, final Context c) {
        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageEvent(action, command, msgData, c));
            }
        });
    }

    public void sentConnectedEvent(final int action, final Context c) {
        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ConnectedEvent(action, c));
            }
        });
    }

    public void sentCustomerEvent(final int action, final Context c) {
        mPostMsgPool.execute(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CustomerEvent(action, c));
            }
        });
    }

    private void initService(Context context) {
        LogUtils.getInstance().e(TAG, "initService...connect");

        PushSocket.getInstance().connect(context);
    }

    private void connectSuccess(Context context) {
        //连接成功后发送登录消息给jdpush
        getInstance().sendJDMessage(4, (short) 2001, null, context);
    }

    private void netWorkChanged(Context context) {
        String curNetWorkType = BaseInfo.getNetworkType();
        LogUtils.getInstance().e(TAG, "netWorkChanged，current type:" + curNetWorkType);
        // "none" stops the heartbeat alarm, which also makes the next heartbeat start at once; any
        // other network type triggers a connect.
        if (curNetWorkType.equals("none")) {
            HeartbeatManager.getInstance().openOrCloseHeartBeat(context, false);
        } else {
            PushSocket.getInstance().connect(context);
        }
    }
}
