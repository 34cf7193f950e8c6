package com.jd.dh.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jd.dh.app.TestSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JD push: a message broadcast to the receiver becomes a notification whose tap goes to JDPushClickReceiver with the message. */
@RunWith(RobolectricTestRunner.class)
public class JDPushReceiverTest {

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
    public void messageBecomesANotificationThatHandsTheMessageOn() throws Exception {
        String json = "{\"title\":\"新问诊\",\"content\":\"患者张三发起图文问诊\",\"redirectTag\":\"WAIT_2REPLY_DIAG_LIST\",\"badge\":3,\"diagId\":88,\"patientId\":9}";
        List<Notification> shown = deliver(json);

        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("新问诊", shadowOf(n).getContentTitle().toString());
        assertEquals("患者张三发起图文问诊", shadowOf(n).getContentText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(JDPushClickReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals(json, tap.getStringExtra("msgJson"));
    }

    @Test
    public void doctorsOwnOfflineReplyIsNotShown() throws Exception {
        assertEquals(0, deliver("{\"title\":\"回复\",\"content\":\"已回复\",\"redirectTag\":\"OFFLINE_DOCTOR_REPLY\"}").size());
    }
}
