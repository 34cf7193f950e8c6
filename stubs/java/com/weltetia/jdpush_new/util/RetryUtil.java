/* Stand-in for the JD push SDK (not available): sends a stored request (NecessaryMessage/RecordPushInfo JSON) over a short connection to the push server
   (manifest JDPUSH_HOST/JDPUSH_PORT), reads the answer, and tries again up to 3 times when the connection fails. */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.weltetia.jdpush_new.connect.CallBack;
import com.weltetia.jdpush_new.connect.TcpDistributeManagement;
import com.weltetia.jdpush_new.datahandle.JDPushMsgPackage;
import com.weltetia.jdpush_new.entity.MessagePage;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RetryUtil {

    private static final String TAG = "RetryUtil";
    private static final int MAX_TRIES = 3;
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void retryLogic(final Context context, final short command, final String pageJson, final int devmode) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String host = CommonUtil.getLongHost(context);
                int port = CommonUtil.getLongPort(context);
                if (host == null || port <= 0) {
                    LogUtils.getInstance().e(TAG, "no push server address, command %s stays pending", command);
                    return;
                }
                String msgBody;
                try {
                    msgBody = new JSONObject(pageJson).optString("msgBody");
                } catch (Exception e) {
                    LogUtils.getInstance().e(TAG, "bad request " + pageJson, e);
                    return;
                }
                MessagePage page = JDPushMsgPackage.getInstance().packageMessage(context, command, msgBody);
                if (page == null) {
                    return;
                }
                for (int i = 1; i <= MAX_TRIES; i++) {
                    Socket socket = new Socket();
                    try {
                        socket.connect(new InetSocketAddress(host, port), 10000);
                        socket.setSoTimeout(15000);
                        TcpDistributeManagement.sendMsgToJdPush(context, page, socket);
                        TcpDistributeManagement.readMsgFromServer(context, socket, devmode,
                                CommonUtil.getAppID(context), new CallBack() {
                                    @Override
                                    public void onSuccess() {
                                        LogUtils.getInstance().i(TAG, "command %s done", command);
                                    }

                                    @Override
                                    public void onResponseCodeNot0(int status, String msg) {
                                        LogUtils.getInstance().e(TAG, "command %s refused, status %s", command, status);
                                    }

                                    @Override
                                    public void onException(Exception e) {
                                        LogUtils.getInstance().e(TAG, "command " + command + " answer unreadable", e);
                                    }
                                });
                        return;
                    } catch (IOException e) {
                        LogUtils.getInstance().e(TAG, "try " + i + " of command " + command + " failed", e);
                        try {
                            socket.close();
                            Thread.sleep(2000L * i);
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                }
            }
        });
    }
}
