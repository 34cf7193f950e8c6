package com.jd.dh.app.ui.inquiry;

import static com.jd.dh.app.ui.inquiry.ChatJobsTest.post;
import static com.jd.dh.app.ui.inquiry.ChatJobsTest.postDiag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.imgselector.ImgSelActivityTest;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.yz.R;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import jd.cdyjy.inquire.ui.ActivityGifImagePreview;
import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.inquire.ui.audio.AudioRecordController;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.backend.BackendServer;

/** The chat panel: the patient's smiley codes, pictures and GIFs in their previews, a picture picked from the gallery,
 * a revoked text re-edited, voice messages recorded and sent, the patient's played. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImTestSession im = new ImTestSession();
    private final List<ActivityController<?>> opened = new ArrayList<>();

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
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // a history pull still waiting for its answer would keep the next chat's pull from starting
        java.lang.reflect.Field pulling = jd.cdyjy.jimcore.tcp.MessagePullManager.class.getDeclaredField("isReuqesting");
        pulling.setAccessible(true);
        im.until("the chat's history pull answered", () -> !pulling.getBoolean(jd.cdyjy.jimcore.tcp.MessagePullManager.getInstance()));
        im.stop();
    }

    @Test
    public void patientsSmileyCodeShowsAsItsPicture() throws Exception {
        JsonObject diag = accepted(postDiag("冯一"));
        Activity screen = openChat(diag);
        patientSends(diag, new FormBody.Builder().add("content", "头疼#E-s02"));
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        im.until("the patient's text", () -> ChatJobsTest.find(list, "头疼#E-s02") != null);
        CharSequence text = ((TextView) ChatJobsTest.find(list, "头疼#E-s02")).getText();
        ImageSpan[] smileys = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, smileys.length);
        assertEquals(2, ((Spanned) text).getSpanStart(smileys[0]));
        assertEquals(text.length(), ((Spanned) text).getSpanEnd(smileys[0]));
        // a picture link written otherwise than the app's own stays one text message
        String link = "看<a href=\"u\"><img class=\"message-img\" src=\"u\"/></a>";
        patientSends(diag, new FormBody.Builder().add("content", link));
        im.until("the patient's link", () -> last(list, link) != null);
    }

    @Test
    public void patientsPictureOpensInThePicturePreview() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Intent preview = tapPatientsPicture("陈三", "image/jpeg", jpeg.toByteArray());
        im.until("the picture drawn in its row", () -> opened.get(0).get().findViewById(R.id.chat_message_content_left_picture_msg_iv)
                .getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(ActivityInquirePicturesView.class.getName(), preview.getComponent().getClassName());
        ActivityController<ActivityInquirePicturesView> pictures = Robolectric.buildActivity(ActivityInquirePicturesView.class, preview);
        opened.add(pictures);
        ViewPager pager = pictures.setup().get().findViewById(R.id.pictures_view_pager);
        im.until("the picture shown", () -> pager.getChildCount() == 1
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void patientsGifOpensInTheGifPreview() throws Exception {
        // a 1x1 GIF
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
                '!', (byte) 0xf9, 4, 0, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        Intent preview = tapPatientsPicture("陈二", "image/gif", gif);
        assertEquals(ActivityGifImagePreview.class.getName(), preview.getComponent().getClassName());
        ActivityController<ActivityGifImagePreview> gifScreen = Robolectric.buildActivity(ActivityGifImagePreview.class, preview);
        opened.add(gifScreen);
        ImageView shown = gifScreen.setup().get().findViewById(R.id.gifImage);
        im.until("the GIF shown", () -> shown.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        assertTrue(shown.isShown());
    }

    /** The patient's app puts a picture into the file storage and sends its url through the IM; the doctor taps it in the chat. */
    private Intent tapPatientsPicture(String patient, String type, byte[] picture) throws Exception {
        JsonObject diag = accepted(postDiag(patient));
        Activity screen = openChat(diag);
        String url = BackendServer.shared().url() + "/im-files/picture-" + System.nanoTime() + "." + type.substring(6);
        post(url.substring(BackendServer.shared().url().length()), RequestBody.create(MediaType.parse(type), picture));
        patientSends(diag, new FormBody.Builder().add("type", "image").add("url", url));
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        im.until("the patient's picture", () -> list.findViewById(R.id.chat_message_content_left_picture_msg_iv) != null);
        Thread.sleep(600);
        list.findViewById(R.id.chat_message_content_left_picture_msg_iv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertNotNull("no preview opened", preview);
        return preview;
    }

    @Test
    public void voiceIsRecordedUploadedAndSentToThePatient() throws Exception {
        ShadowAudioRecord.setSource(speakingMicrophone());
        // the phone's AMR-NB encoder: one 12.2 kbit/s frame (a mode byte and 31 bytes) for each 20 ms of PCM
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(3200, 320, (in, out) -> {
            for (int left = in.remaining(); left > 0; left -= 320) out.put((byte) 0x3C).put(new byte[31]);
            in.position(in.limit());
        }));
        JsonObject diag = accepted(postDiag("褚一"));
        Activity screen = openChat(diag);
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
        im.until("the voice at the IM server", () -> ChatJobsTest.sentOfType(diag, "voice") != null);

        JsonObject body = ChatJobsTest.sentOfType(diag, "voice").getAsJsonObject("body");
        int seconds = body.get("duration").getAsInt();
        assertTrue("the voice's length: " + seconds, seconds == 2 || seconds == 3);
        byte[] file = get(body.get("url").getAsString().replace("https://", "http://"));
        assertEquals("#!AMR\n", new String(file, 0, 6, "US-ASCII"));
        assertTrue("two seconds of 20 ms frames", file.length >= 6 + 100 * 32);
    }

    @Test
    public void lettingGoAsTheRecorderStartsStopsTheMicrophone() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                return sizeInBytes;
            }
        });
        Activity screen = openChat(accepted(postDiag("褚二")));
        Thread.sleep(600);
        screen.findViewById(R.id.audioLeft).performClick();
        TestSession.idle();
        View button = screen.findViewById(R.id.audioRecordButton);
        // the recorder's worker thread has not begun its loop when the finger comes up
        CountDownLatch busy = new CountDownLatch(1);
        ExecutorService worker = (ExecutorService) field(field(AudioRecordController.getInstance(), "recorder"), "executor");
        worker.submit(() -> { busy.await(); return null; });

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TestSession.idle();
        busy.countDown();
        Thread.sleep(500);
        assertEquals("the microphone read after the button was let go", 0, reads.get());
    }

    @Test
    public void aVoiceTheEncoderFailsOnEndsTheRecordingAtTheMinute() throws Exception {
        ShadowAudioRecord.setSource(speakingMicrophone());
        // the phone's AMR-NB encoder fails on the first samples
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, new ShadowMediaCodec.CodecConfig(3200, 320, (in, out) -> {
            throw new IllegalStateException("the encoder failed");
        }));
        Activity screen = openChat(accepted(postDiag("褚三")));
        Thread.sleep(600);
        screen.findViewById(R.id.audioLeft).performClick();
        TestSession.idle();
        View button = screen.findViewById(R.id.audioRecordButton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(1000);
        // still held when the minute is up: the button stops the recorder itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertEquals("the recording indicator", View.GONE, screen.findViewById(R.id.chatting_activity_audio_record_rl).getVisibility());
    }

    /** The microphone: 8 kHz 16-bit mono samples of a tone, as fast as it is spoken. */
    private static ShadowAudioRecord.AudioRecordSource speakingMicrophone() {
        return new ShadowAudioRecord.AudioRecordSource() {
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
        };
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void patientsVoiceArrivesAndPlays() throws Exception {
        JsonObject diag = accepted(postDiag("蒋二"));
        Activity screen = openChat(diag);
        // the patient's app puts its recording into the file storage and sends it through the IM
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 150; i++) amr.write(new byte[]{0x3C, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
                17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31});
        String url = BackendServer.shared().url() + "/im-files/voice-" + System.nanoTime() + ".amr";
        post(url.substring(BackendServer.shared().url().length()), RequestBody.create(MediaType.parse("audio/amr"), amr.toByteArray()));
        patientSends(diag, new FormBody.Builder().add("type", "voice").add("url", url).add("duration", "3"));
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        im.until("the patient's voice", () -> voice(list) != null && ChatJobsTest.shows(list, "3\""));

        // the player: the AMR file takes three seconds
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Thread.sleep(600);
        list.findViewById(R.id.chat_message_audio_left_ll).performClick();
        im.until("the voice playing", () -> player[0] != null && player[0].isPlaying());
        TbChatMessages voice = voice(list);
        assertArrayEquals("the patient's recording", amr.toByteArray(), Files.readAllBytes(Paths.get(voice.localPath)));
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(voice.localPath), shadowOf(player[0]).getDataSource());
        im.until("played to its end", () -> !player[0].isPlaying() && !voice.isAudioPlaying);
    }

    @Test
    public void pictureFromTheGalleryIsSent() throws Exception {
        java.io.File photo = new java.io.File(app.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImgSelActivityTest.Gallery.photos = new String[]{photo.getPath()};
        Robolectric.buildContentProvider(ImgSelActivityTest.Gallery.class).create(MediaStore.AUTHORITY);
        JsonObject diag = accepted(postDiag("蒋四"));
        Activity screen = openChat(diag);
        ChatJobsTest.clickText(screen.findViewById(R.id.operationBar), "更多功能");
        ChatJobsTest.clickText(screen.findViewById(R.id.operationBarScrollZone), "图片");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_image_upload_way_gallery).performClick();
        TestSession.idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<ActivityPictureGallery> galleryScreen = Robolectric.buildActivity(ActivityPictureGallery.class, pick.intent);
        opened.add(galleryScreen);
        ActivityPictureGallery gallery = galleryScreen.setup().get();
        GridView grid = gallery.findViewById(R.id.picture_gallery_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gallery.findViewById(R.id.picture_gallery_finish).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        im.until("the picture at the IM server", () -> ChatJobsTest.sentOfType(diag, "image") != null);
        String url = ChatJobsTest.sentOfType(diag, "image").getAsJsonObject("body").get("url").getAsString();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(url.replace("https://", "http://")));
    }

    @Test
    public void revokedTextIsReEditedAndSentAgain() throws Exception {
        JsonObject diag = accepted(postDiag("卫三"));
        Activity screen = openChat(diag);
        String text = "饭后服药#E-s02";
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        patientSends(diag, new FormBody.Builder().add("content", "药怎么吃"));
        im.until("the patient's text", () -> ChatJobsTest.find(list, "药怎么吃") != null);
        ((EditText) screen.findViewById(R.id.editTextMiddle)).setText(text);
        screen.findViewById(R.id.sendRight).performClick();
        im.until("the text sent", () -> last(list, text) != null && last(list, text).state == 3 && ChatJobsTest.find(list, text) != null);
        assertEquals("the doctor's smiley code shows as its picture", 1, smileys(ChatJobsTest.find(list, text)));
        ChatJobsTest.find(list, text).performLongClick();
        ChatJobsTest.clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "撤回");
        ChatJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        im.until("the revoked row", () -> last(list, text).revokeFlag == 1 && ChatJobsTest.find(list, "重新编辑") != null);
        assertEquals(1, sent(diag, text).get(0).get("revokeFlag").getAsInt());

        ChatJobsTest.clickText(list, "重新编辑");
        assertEquals(text, ChatJobsTest.textOf(screen, R.id.editTextMiddle));
        screen.findViewById(R.id.sendRight).performClick();
        im.until("the new message at the IM server", () -> sent(diag, text).size() == 2);
        im.until("the new message in the list", () -> last(list, text).revokeFlag == 0 && ChatJobsTest.find(list, text) != null);
        assertEquals(1, smileys(ChatJobsTest.find(list, text)));
    }

    private static int smileys(android.view.View text) {
        CharSequence shown = ((TextView) text).getText();
        return ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length;
    }

    /** The list's last message with this text, scrolled into view. */
    private static TbChatMessages last(ListView list, String content) {
        for (int i = list.getCount() - 1; i >= 0; i--) {
            Object m = list.getItemAtPosition(i);
            if (m instanceof TbChatMessages && content.equals(((TbChatMessages) m).content)) {
                list.setSelection(i);
                return (TbChatMessages) m;
            }
        }
        return null;
    }

    private static TbChatMessages voice(ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TbChatMessages && ((TbChatMessages) item).msgType == CoreCommonUtils.MSG_TYPE_LEFT_VOICE) return (TbChatMessages) item;
        }
        return null;
    }

    private static byte[] get(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(url, r.isSuccessful());
            return r.body().bytes();
        }
    }

    /** The doctor's messages of the inquiry's session with this content that reached the IM server. */
    private static List<JsonObject> sent(JsonObject diag, String content) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            if (diag.get("sid").equals(m.get("sid")) && m.getAsJsonObject("body").has("content")
                    && content.equals(m.getAsJsonObject("body").get("content").getAsString())) found.add(m);
        }
        return found;
    }

    private void patientSends(JsonObject diag, FormBody.Builder message) throws Exception {
        post("/stand-in/im/send", message.add("from", diag.get("userPin").getAsString())
                .add("to", diag.get("doctorPin").getAsString()).add("sid", diag.get("sid").getAsString()).build());
    }

    /** The chat as the inquiry lists open it. */
    private Activity openChat(JsonObject diag) throws Exception {
        InquireBean bean = new InquireBean();
        bean.setDiagId(diag.get("diagId").getAsLong());
        bean.setPatientId(diag.get("patientId").getAsLong());
        ChattingActivity.gotoChattingActivity(app, bean);
        ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class, shadowOf(app).getNextStartedActivity());
        opened.add(chat);
        Activity screen = chat.setup().get();
        im.until("the inquiry in progress", () -> ChatJobsTest.textOf(screen, R.id.leftTimeNotice).equals("进行中"));
        return screen;
    }

    private static JsonObject accepted(long diagId) throws Exception {
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }
}
