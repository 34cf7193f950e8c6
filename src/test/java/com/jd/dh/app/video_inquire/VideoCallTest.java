/*
 * Drives a video call end to end under Robolectric: each test posts a video diag to the shared
 * BackendServer, opens VideoCallActivity along the chat's route through Navigater.gotoVideo, and
 * then polls both the app's VideoCallManager state and the diag's meetingStatus in the backend's
 * store until the expected change lands. The far side of the call is played by TRTCCloudStandIn,
 * whose static remoteUserEnterRoom makes a user join a room, and whose shared instance reports the
 * room and audio state the app set. The @Before sign-in and permission grant come before openCall,
 * and VideoCallManager.INSTANCE is released after every test.
 */
package com.jd.dh.app.video_inquire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.video_inquire.manager.VideoCallManager;
import com.jd.dh.app.video_inquire.manager.state.VideoCallState;
import com.jd.yz.R;
import com.tencent.trtc.TRTCCloudStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Video inquiry: the doctor calls the patient of a video diag from the chat's video item. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Before
    public void logIn() throws Exception {
        // Signs the doctor in before any screen opens; postVideoDiag later sends the same
        // TestSession.PHONE as the diag's doctor.
        TestSession.logIn();
        Application app = RuntimeEnvironment.getApplication();
        // camera and microphone are the doctor's devices: he has allowed them
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void endCall() {
        // VideoCallManager.INSTANCE is one object for the whole process, so it is released after
        // every test, failed ones included, since @After runs either way.
        VideoCallManager.INSTANCE.release();
    }

    @Test
    public void callRingsConnectsAndReportsTheHangUp() throws Exception {
        long diagId = postVideoDiag("钱七");
        VideoCallActivity screen = openCall(diagId);
        assertEquals("钱七", ((TextView) screen.findViewById(R.id.tvPatientName)).getText().toString());

        // Waits until the app and the backend agree: the manager's config must exist and be in
        // Calling, and the diag's meetingStatus must read "1". The null check comes first because
        // the two getConfig calls after it depend on it.
        until("ringing in the room", () -> VideoCallManager.INSTANCE.getConfig() != null
                && VideoCallManager.INSTANCE.getConfig().getState() == VideoCallState.Calling.INSTANCE
                && "1".equals(status(diagId)));
        // The room the manager holds must match the meetingId written to the diag and the room the
        // engine entered, so these asserts tie app, backend and engine to one room.
        int room = VideoCallManager.INSTANCE.getConfig().getRoomId();
        assertEquals(room, diag(diagId).get("meetingId").getAsInt());
        assertEquals(room, engine().getRoomId());

        // the patient answers: enters the room
        TRTCCloudStandIn.remoteUserEnterRoom(room, String.valueOf(diag(diagId).get("patientId").getAsLong()));
        // The patient enters with the diag's patientId, turned into a string, as the user id, and
        // that moves the manager to Success; the third test shows that another id does not.
        until("connected", () -> VideoCallManager.INSTANCE.getConfig().getState() == VideoCallState.Success.INSTANCE);
        TextView hangUp = screen.findViewById(R.id.tvHangUp);
        assertEquals("挂断", hangUp.getText().toString());
        // isShown is true only if the view and all of its parents are visible, so this checks that
        // the talk time is really on screen.
        assertTrue("the talk time shown", screen.findViewById(R.id.tvVideoCallTime).isShown());
        assertTrue(engine().isSendingAudio());

        // Hanging up after the call connected must report status "3" to the backend, then leave
        // the manager Idle, finish the screen, and leave the room, which the engine reports as
        // room id 0.
        hangUp.performClick();
        until("the hang-up reported", () -> "3".equals(status(diagId)));
        until("the call over", () -> VideoCallManager.INSTANCE.getConfig().getState() == VideoCallState.Idle.INSTANCE && screen.isFinishing());
        assertEquals(0, engine().getRoomId());
    }

    @Test
    public void hangingUpWhileRingingCancelsTheCall() throws Exception {
        long diagId = postVideoDiag("孙八");
        VideoCallActivity screen = openCall(diagId);
        until("ringing", () -> "1".equals(status(diagId)));

        // The same button pressed before anyone answers: the backend gets "4" instead of "3", and
        // the status label shows the cancel text before the screen finishes.
        screen.findViewById(R.id.tvHangUp).performClick();
        until("the cancel reported", () -> "4".equals(status(diagId)));
        assertEquals("取消呼叫", ((TextView) screen.findViewById(R.id.tvVideoCallStatus)).getText().toString());
        until("left the room", () -> engine().getRoomId() == 0 && screen.isFinishing());
    }

    @Test
    public void onlyTheCalledPatientConnectsAndARefusalEndsTheCall() throws Exception {
        long diagId = postVideoDiag("周九");
        VideoCallActivity screen = openCall(diagId);
        until("ringing", () -> "1".equals(status(diagId)));
        int room = VideoCallManager.INSTANCE.getConfig().getRoomId();

        // someone else in the room is no answer
        TRTCCloudStandIn.remoteUserEnterRoom(room, "999999");
        // idleFor is used rather than until because the point is that nothing changes: after 500
        // ms of looper time, the call is still Calling and no audio is sent.
        idleFor(500);
        assertEquals(VideoCallState.Calling.INSTANCE, VideoCallManager.INSTANCE.getConfig().getState());
        assertFalse(engine().isSendingAudio());
        // While ringing, isAvailableForNewCalling is true for the diag's patient and false for the
        // other user who entered.
        assertTrue(VideoCallManager.INSTANCE.isAvailableForNewCalling(String.valueOf(diag(diagId).get("patientId").getAsLong())));
        assertFalse(VideoCallManager.INSTANCE.isAvailableForNewCalling("999999"));

        // the patient refuses on his side
        diag(diagId).addProperty("meetingStatus", 2);
        TextView status = screen.findViewById(R.id.tvVideoCallStatus);
        until("the refusal shown", () -> "对方拒绝了您的视频请求".equals(status.getText().toString()) && status.isShown());
        until("hung up", () -> "3".equals(status(diagId)) && VideoCallManager.INSTANCE.getConfig().getState() == VideoCallState.Idle.INSTANCE);
    }

    /**
     * Opens the call screen the way the chat does: Gson turns the diag record into
     * InquiryDetailEntity, Navigater.gotoVideo starts the screen, and the Intent it recorded is
     * checked and then used to build VideoCallActivity through setup(), which creates, starts and
     * resumes it.
     */
    private VideoCallActivity openCall(long diagId) throws Exception {
        // the chat screen holds the diag as the backend's detail answer gives it
        InquiryDetailEntity detail = new Gson().fromJson(diag(diagId), InquiryDetailEntity.class);
        Application app = RuntimeEnvironment.getApplication();
        Navigater.gotoVideo(app, detail);
        // getNextStartedActivity takes the intent recorded on the application; null here means
        // gotoVideo started nothing.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(VideoCallActivity.class.getName(), intent.getComponent().getClassName());
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        // the call starts 1.5 s after the screen has the devices
        idleFor(1600);
        return screen;
    }

    private static TRTCCloudStandIn engine() {
        return TRTCCloudStandIn.sharedInstance(RuntimeEnvironment.getApplication());
    }

    private static long postVideoDiag(String name) throws Exception {
        // Creates a diag by POSTing JSON to the backend and returns data.diagId from the reply.
        // The name is joined into the JSON text as it is, so it must hold no quote or backslash.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + "/stand-in/diag").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"name\":\"" + name + "\",\"diagType\":30001,\"description\":\"咳嗽\",\"doctorPhone\":\""
                    + TestSession.PHONE + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Setting doOutput makes HttpURLConnection send a POST. Reading getInputStream completes
        // the request, and a status of 400 or above throws here instead of returning a body.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
    }

    private static JsonObject diag(long diagId) throws Exception {
        // Reads the diag straight from the backend's store on every call, so each caller sees the
        // latest meetingStatus, meetingId and patientId.
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }

    private static String status(long diagId) throws Exception {
        JsonObject d = diag(diagId);
        // Returns null while the diag has no meetingStatus yet, which is why callers write
        // "1".equals(status(...)) rather than calling equals on the result.
        return d.has("meetingStatus") ? d.get("meetingStatus").getAsString() : null;
    }

    private static void idleFor(long ms) throws InterruptedException {
        // Runs TestSession.idle first, then advances the main looper's clock by ms, running the
        // tasks that fall due within that span.
        TestSession.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void until(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 s of wall-clock time. Each round advances looper time by 100 ms and
        // then checks the condition, so a condition already true returns after one step. An
        // exception thrown by the condition escapes at once, and running out of time throws an
        // AssertionError that names what was awaited.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            idleFor(100);
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }
}
