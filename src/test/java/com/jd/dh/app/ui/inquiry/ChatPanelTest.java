package com.jd.dh.app.ui.inquiry;

import static com.jd.dh.app.ui.inquiry.ChatJobsTest.post;
import static com.jd.dh.app.ui.inquiry.ChatJobsTest.postDiag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.yz.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jd.cdyjy.inquire.ui.ActivityGifImagePreview;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.jimcore.tcp.ImTestSession;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendServer;

/** What the chat shows of the patient's messages: smiley codes as their pictures, GIF pictures in the GIF preview. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImTestSession im = new ImTestSession();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        im.logIn();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        // a history pull still waiting for its answer would keep the next chat's pull from starting
        java.lang.reflect.Field pulling = jd.cdyjy.jimcore.tcp.MessagePullManager.class.getDeclaredField("isReuqesting");
        pulling.setAccessible(true);
        until("the chat's history pull answered", () -> !pulling.getBoolean(jd.cdyjy.jimcore.tcp.MessagePullManager.getInstance()));
        im.stop();
    }

    @Test
    public void patientsSmileyCodeShowsAsItsPicture() throws Exception {
        JsonObject diag = accepted(postDiag("冯一"));
        Activity screen = openChat(diag);
        patientSends(diag, new FormBody.Builder().add("content", "头疼#E-s02"));
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        until("the patient's text", () -> ChatJobsTest.find(list, "头疼#E-s02") != null);
        CharSequence text = ((TextView) ChatJobsTest.find(list, "头疼#E-s02")).getText();
        ImageSpan[] smileys = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, smileys.length);
        assertEquals(2, ((Spanned) text).getSpanStart(smileys[0]));
        assertEquals(text.length(), ((Spanned) text).getSpanEnd(smileys[0]));
    }

    @Test
    public void patientsGifOpensInTheGifPreview() throws Exception {
        JsonObject diag = accepted(postDiag("陈二"));
        Activity screen = openChat(diag);
        // the patient's app puts a 1x1 GIF into the file storage and sends its url through the IM
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0,
                '!', (byte) 0xf9, 4, 0, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        String url = BackendServer.shared().url() + "/im-files/gif-" + System.nanoTime() + ".gif";
        post(url.substring(BackendServer.shared().url().length()), RequestBody.create(MediaType.parse("image/gif"), gif));
        patientSends(diag, new FormBody.Builder().add("type", "image").add("url", url));
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        until("the patient's picture", () -> list.findViewById(R.id.chat_message_content_left_picture_msg_iv) != null);

        Thread.sleep(600);
        list.findViewById(R.id.chat_message_content_left_picture_msg_iv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertNotNull("no preview opened", preview);
        assertEquals(ActivityGifImagePreview.class.getName(), preview.getComponent().getClassName());
        ActivityController<ActivityGifImagePreview> gifScreen = Robolectric.buildActivity(ActivityGifImagePreview.class, preview);
        opened.add(gifScreen);
        ImageView shown = gifScreen.setup().get().findViewById(R.id.gifImage);
        until("the GIF shown", () -> shown.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
        assertTrue(shown.isShown());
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
        until("the inquiry in progress", () -> ChatJobsTest.textOf(screen, R.id.leftTimeNotice).equals("进行中"));
        return screen;
    }

    private static JsonObject accepted(long diagId) throws Exception {
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        return BackendServer.shared().db.find("diags", "diagId", diagId);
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
