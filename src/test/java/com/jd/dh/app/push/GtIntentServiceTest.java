/*
 * Feeds transmitted push messages straight into the push service and checks what Robolectric's
 * NotificationManager shadow recorded. Each test logs in, then builds and creates the service. It
 * passes a message whose bytes are UTF-8 JSON holding a title, content and an escaped payload
 * string. It then expects either one notification whose tap opens NotifyProxyActivity with that
 * payload, or none at all when the payload's redirectTag is RX_VERIFY_FAILED.
 */
package com.jd.dh.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.dh.app.TestSession;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Getui push: a pass-through message becomes a notification whose tap opens NotifyProxyActivity with the payload. */
@RunWith(RobolectricTestRunner.class)
public class GtIntentServiceTest {

    @Test
    public void transmittedMessageBecomesANotificationForTheRouter() throws Exception {
        TestSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        GtIntentService service = Robolectric.buildService(GtIntentService.class).create().get();
        // The Java literal gives backslash-quote pairs, so the payload stays a quoted string
        // inside the outer JSON, and parsing it yields
        // {"redirectTag":"DIAGING_LIST","diagId":77,"patientId":5}.
        String payload = "{\\\"redirectTag\\\":\\\"DIAGING_LIST\\\",\\\"diagId\\\":77,\\\"patientId\\\":5}";
        String json = "{\"title\":\"问诊消息\",\"content\":\"患者发来一条消息\",\"payload\":\"" + payload + "\"}";
        // The body is sent as UTF-8 bytes so the Chinese title survives decoding inside the
        // service.
        service.onReceiveMessageData(app, new GTTransmitMessage("task", "msg", "pl", json.getBytes(StandardCharsets.UTF_8), false, false));

        // Every notification posted in this test is collected, so the size check also rules out
        // extra notifications.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("问诊消息", shadowOf(shown.get(0)).getContentTitle().toString());
        // The shadow of the notification's PendingIntent gives back the intent that a tap would
        // launch.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotifyProxyActivity.class.getName(), tap.getComponent().getClassName());
        // Removing the backslashes gives the JSON as the service saw it after parsing, and the
        // payload must reach the router unchanged under msgJson.
        assertEquals(payload.replace("\\", ""), tap.getStringExtra("msgJson"));
    }

    @Test
    public void reviewFailureIsNotShownWhileTheAppIsInTheForeground() throws Exception {
        TestSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        GtIntentService service = Robolectric.buildService(GtIntentService.class).create().get();
        String json = "{\"title\":\"处方审核未通过\",\"content\":\"请修改处方\",\"payload\":\"{\\\"redirectTag\\\":\\\"RX_VERIFY_FAILED\\\",\\\"diagId\\\":77}\"}";
        service.onReceiveMessageData(app, new GTTransmitMessage("task", "msg", "pl", json.getBytes(StandardCharsets.UTF_8), false, false));

        // Nothing at all may be posted for this payload, not even a silent notification.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }
}
