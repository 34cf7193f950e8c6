package com.jd.dh.app.ui.inquiry;

import static com.jd.dh.app.ui.inquiry.ChatJobsTest.post;
import static com.jd.dh.app.ui.inquiry.ChatJobsTest.postDiag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.yz.R;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.ImTestSession;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.backend.BackendServer;

/** Voice messages in the chat: recorded, uploaded and sent to the patient; the patient's arrive and play. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImTestSession im = new ImTestSession();
    private ActivityController<ChattingActivity> chat;

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // the device's id, which uploads send along
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        im.logIn();
    }

    @After
    public void tearDown() throws Exception {
        if (chat != null && !chat.get().isDestroyed()) chat.pause().stop().destroy();
        // a history pull still waiting for its answer would keep the next chat's pull from starting
        java.lang.reflect.Field pulling = jd.cdyjy.jimcore.tcp.MessagePullManager.class.getDeclaredField("isReuqesting");
        pulling.setAccessible(true);
        until("the chat's history pull answered", () -> !pulling.getBoolean(jd.cdyjy.jimcore.tcp.MessagePullManager.getInstance()));
        im.stop();
    }

    @Test
    public void voiceIsRecordedUploadedAndSentToThePatient() throws Exception {
        // the microphone: 8 kHz 16-bit mono samples of a tone, as fast as it is spoken
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offsetInBytes; i < offsetInBytes + sizeInBytes; i++) audioData[i] = (byte) (i % 2 == 0 ? 0 : i % 16 * 4);
                return sizeInBytes;
            }
        });
        // the phone's AMR-NB encoder: one 12.2 kbit/s frame (a mode byte and 31 bytes) for each 20 ms of PCM
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(3200, 320, (in, out) -> {
            for (int left = in.remaining(); left > 0; left -= 320) out.put((byte) 0x3C).put(new byte[31]);
            in.position(in.limit());
        }));
        JsonObject diag = accepted(postDiag("褚一"));
        FragmentActivity screen = openChat(diag);
        Thread.sleep(600);
        screen.findViewById(R.id.audioLeft).performClick();
        TestSession.idle();
        View button = screen.findViewById(R.id.audioRecordButton);
        assertTrue("press to speak", button.isShown());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the button starts the recorder half a second after the press
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(2600);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        until("the voice at the IM server", () -> sentOfType(diag, "voice") != null);

        JsonObject body = sentOfType(diag, "voice").getAsJsonObject("body");
        int seconds = body.get("duration").getAsInt();
        assertTrue("the voice's length: " + seconds, seconds == 2 || seconds == 3);
        byte[] file = get(body.get("url").getAsString().replace("https://", "http://"));
        assertEquals("#!AMR\n", new String(file, 0, 6, "US-ASCII"));
        assertTrue("two seconds of 20 ms frames", file.length >= 6 + 100 * 32);
    }

    @Test
    public void patientsVoiceArrivesAndPlays() throws Exception {
        JsonObject diag = accepted(postDiag("蒋二"));
        FragmentActivity screen = openChat(diag);
        // the patient's app puts its recording into the file storage and sends it through the IM
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 150; i++) amr.write(new byte[]{0x3C, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31});
        String url = BackendServer.shared().url() + "/im-files/voice-" + System.nanoTime() + ".amr";
        post(url.substring(BackendServer.shared().url().length()), RequestBody.create(MediaType.parse("audio/amr"), amr.toByteArray()));
        post("/stand-in/im/send", new FormBody.Builder().add("from", diag.get("userPin").getAsString())
                .add("to", diag.get("doctorPin").getAsString()).add("sid", diag.get("sid").getAsString())
                .add("type", "voice").add("url", url).add("duration", "3").build());
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        until("the patient's voice", () -> voice(list) != null && ChatJobsTest.shows(list, "3\""));

        // the player: the AMR file takes three seconds
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Thread.sleep(600);
        list.findViewById(R.id.chat_message_audio_left_ll).performClick();
        until("the voice playing", () -> player[0] != null && player[0].isPlaying());
        TbChatMessages voice = voice(list);
        assertArrayEquals("the patient's recording", amr.toByteArray(), Files.readAllBytes(Paths.get(voice.localPath)));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(voice.localPath), shadowOf(player[0]).getDataSource());
        until("played to its end", () -> !player[0].isPlaying() && !voice.isAudioPlaying);
    }

    private static TbChatMessages voice(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TbChatMessages && ((TbChatMessages) item).msgType == CoreCommonUtils.MSG_TYPE_LEFT_VOICE) return (TbChatMessages) item;
        }
        return null;
    }

    /** The chat as the inquiry lists open it. */
    private FragmentActivity openChat(JsonObject diag) throws Exception {
        InquireBean bean = new InquireBean();
        bean.setDiagId(diag.get("diagId").getAsLong());
        bean.setPatientId(diag.get("patientId").getAsLong());
        ChattingActivity.gotoChattingActivity(app, bean);
        Intent intent = shadowOf(app).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        FragmentActivity screen = chat.get();
        until("the inquiry in progress", () -> ChatJobsTest.textOf(screen, R.id.leftTimeNotice).equals("进行中"));
        return screen;
    }

    private static JsonObject accepted(long diagId) throws Exception {
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }

    private static JsonObject sentOfType(JsonObject diag, String type) throws Exception {
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            if (diag.get("sid").equals(m.get("sid")) && m.getAsJsonObject("to").get("pin").getAsString().equalsIgnoreCase(diag.get("userPin").getAsString())
                    && type.equals(m.getAsJsonObject("body").get("type").getAsString())) return m;
        }
        return null;
    }

    private static byte[] get(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(url, r.isSuccessful());
            return r.body().bytes();
        }
    }

    private void until(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            im.pump();
            TestSession.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }
}
