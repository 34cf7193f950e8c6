/* Stand-in for the JD push SDK (not available): the long connection to the push server (manifest JDPUSH_HOST/JDPUSH_PORT or a redirect). Frames are
   [2-byte length incl. header][2-byte command][UTF-8 JSON body]; each frame read is handed to the event handler. */
package com.weltetia.jdpush_new.connect;

import android.content.Context;

import com.jd.push.common.constant.Constants;
import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.NumberUtil;
import com.weltetia.jdpush_new.datahandle.HeartbeatManager;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.entity.MessagePage;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushSocket {

    private static final String TAG = "PushSocket";
    private static final PushSocket INSTANCE = new PushSocket();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;

    public static PushSocket getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Opens a new connection (closing the old one); on success the handler logs the app in. */
    public void connect(final Context context) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                open(context);
            }
        });
    }

    public void reConnect(Context context) {
        connect(context);
    }

    public void closeConnection(Context context) {
        HeartbeatManager.getInstance().openOrCloseHeartBeat(context, false);
        close();
    }

    public void sendMsg(final Context context, final MessagePage messagePage) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    LogUtils.getInstance().e(TAG, "not connected, command %s dropped", messagePage.getCommand());
                    return;
                }
                try {
                    TcpDistributeManagement.sendMsgToJdPush(context, messagePage, socket);
                    if (messagePage.getCommand() == 2003) {
                        Constants.JD_PUSH_HEART_TIME++;
                    }
                } catch (IOException e) {
                    LogUtils.getInstance().e(TAG, "send failed", e);
                    close();
                }
            }
        });
    }

    private void open(final Context context) {
        close();
        String host = CommonUtil.getLongHost(context);
        int port = CommonUtil.getLongPort(context);
        if (host == null || port <= 0) {
            LogUtils.getInstance().e(TAG, "no push server address, long connection not started");
            return;
        }
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 10000);
        } catch (IOException e) {
            LogUtils.getInstance().e(TAG, "connect to " + host + ":" + port + " failed", e);
            return;
        }
        socket = s;
        Constants.JD_PUSH_HEART_TIME = 0;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(context, s);
            }
        }, "jdpush-reader");
        reader.setDaemon(true);
        reader.start();
        JDPushEventHandler.getInstance().sendJDMessage(2, context);
    }

    private void read(Context context, Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[2];
            while (true) {
                in.readFully(header);
                int length = NumberUtil.getShortArray(header) & 0xffff;
                in.readFully(header);
                short command = NumberUtil.getShortArray(header);
                byte[] body = new byte[Math.max(0, length - 4)];
                in.readFully(body);
                JDPushEventHandler.getInstance().sendJDMessage(1, command, new String(body, "UTF-8"), context);
            }
        } catch (IOException e) {
            LogUtils.getInstance().e(TAG, "long connection closed: " + e);
        }
        if (socket == s) {
            HeartbeatManager.getInstance().openOrCloseHeartBeat(context, false);
            close();
        }
    }

    private synchronized void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
