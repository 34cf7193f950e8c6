/*
 * Checks the push path from two ends. deliver hands a message straight to JDPushReceiver.onReceive
 * and returns what the NotificationManager shadow holds. The second test runs a loopback
 * ServerSocket as the push server, lets JDSPushService connect to it, and trades length-prefixed
 * frames parsed by readFrame. It then follows the posted notification's tap to the activity it
 * starts. That test needs a logged-in session, and the long-connection host and port must be set
 * before the service is created.
 */
package com.jd.dh.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.TestSession;
import com.jd.push.common.util.CommonUtil;
import com.weltetia.jdpush_new.JDSPushService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

/** JD push: a message from the push connection becomes a notification whose tap opens NotifyProxyActivity with the message. */
@RunWith(RobolectricTestRunner.class)
public class JDPushReceiverTest {

    /**
     * Builds the broadcast the receiver expects, with action type 2 and the message JSON under
     * bc_push_app_action_msg, and calls onReceive directly with no registered receiver. It then
     * runs TestSession.idle, so posted work completes before the notifications are read. The
     * returned list holds every notification posted in this test, not only those from this call.
     */
    static List<Notification> deliver(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        intent.putExtra("bc_push_app_action_type", 2);
        intent.putExtra("bc_push_app_action_msg", json);
        new JDPushReceiver().onReceive(app, intent);
        TestSession.idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void doctorsOwnOfflineReplyIsNotShown() throws Exception {
        // A message whose redirectTag is OFFLINE_DOCTOR_REPLY must post no notification at all, so
        // the list stays empty.
        assertEquals(0, deliver("{\"title\":\"回复\",\"content\":\"已回复\",\"redirectTag\":\"OFFLINE_DOCTOR_REPLY\"}").size());
    }

    /** One frame of the push protocol: [length incl. header][command][UTF-8 JSON]. */
    static String[] readFrame(DataInputStream in) throws Exception {
        // The first unsigned short counts the whole frame including the 4 header bytes, so a
        // 30-byte body arrives with length 34 and 34 - 4 = 30 bytes are read. readFully blocks
        // until all of them arrive or the socket timeout fires. The command is returned as decimal
        // text, for example "2005".
        int length = in.readUnsignedShort();
        short command = in.readShort();
        byte[] body = new byte[length - 4];
        in.readFully(body);
        return new String[]{String.valueOf(command), new String(body, StandardCharsets.UTF_8)};
    }

    /** The push server (a test's plain stand-in) sends a message over the JD push connection; its receipt comes back and its tap opens the router. */
    @Test
    public void pushServersMessageIsAcknowledgedShownAndItsTapOpensTheRouter() throws Exception {
        TestSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<JDSPushService> service = null;
        // Port 0 lets the system pick a free loopback port, with a backlog of one; the 10 s accept
        // timeout makes the test fail instead of hanging when the service never connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            // the address the push server redirected the app to before; the service connects when it starts
            CommonUtil.setLongHostAndPort(app, "127.0.0.1", server.getLocalPort());
            service = Robolectric.buildService(JDSPushService.class).create();
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // The first frame the service sends after connecting must carry command 2001; its
                // body is not checked.
                assertEquals("2001", readFrame(in)[0]);
                String json = "{\"msgId\":\"jd-m-1\",\"packageName\":\"" + app.getPackageName() + "\",\"title\":\"复诊提醒\","
                        + "\"content\":\"患者李四的复诊时间到了\",\"redirectTag\":\"DIAGING_LIST\",\"diagId\":91,\"patientId\":19}";
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                // The length is the UTF-8 byte count plus 4, matching how readFrame parses it, not
                // the character count: each Chinese character in the body takes three bytes.
                out.writeShort(body.length + 4);
                out.writeShort(2005);
                out.write(body);
                out.flush();

                // After the 2005 frame, the service must answer with a 2006 frame whose JSON
                // carries the same msgId.
                String[] receipt = readFrame(in);
                assertEquals("2006", receipt[0]);
                assertEquals("jd-m-1", new JSONObject(receipt[1]).getString("msgId"));
                Notification shown = null;
                // Idles and rescans all notifications for up to 10 s of wall-clock time, matching
                // by title; if none turns up, shown stays null and the content check below fails.
                for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; ) {
                    TestSession.idle();
                    for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        if ("复诊提醒".equals(String.valueOf(shadowOf(n).getContentTitle()))) shown = n;
                    }
                }
                assertEquals("患者李四的复诊时间到了", shadowOf(shown).getContentText().toString());

                // Sending the content PendingIntent acts as the tap. The started activity must be
                // NotifyProxyActivity with the exact JSON string the server sent under msgJson.
                shown.contentIntent.send();
                TestSession.idle();
                Intent router = shadowOf(app).getNextStartedActivity();
                assertEquals(NotifyProxyActivity.class.getName(), router.getComponent().getClassName());
                assertEquals(json, router.getStringExtra("msgJson"));
            }
        } finally {
            // Runs even when an assertion fails, after try-with-resources has already closed the
            // socket and the server.
            if (service != null) service.destroy();
        }
    }
}
