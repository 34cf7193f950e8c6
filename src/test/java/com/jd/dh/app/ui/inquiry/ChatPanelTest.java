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
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.yz.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jd.cdyjy.inquire.ui.ActivityGifImagePreview;
import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The chat panel: the patient's smiley codes, pictures and GIFs in their previews, a picture picked from the gallery, a revoked text re-edited. */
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
    public void patientsPictureOpensInThePicturePreview() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Intent preview = tapPatientsPicture("陈三", "image/jpeg", jpeg.toByteArray());
        assertEquals(ActivityInquirePicturesView.class.getName(), preview.getComponent().getClassName());
        ActivityController<ActivityInquirePicturesView> pictures = Robolectric.buildActivity(ActivityInquirePicturesView.class, preview);
        opened.add(pictures);
        ViewPager pager = pictures.setup().get().findViewById(R.id.pictures_view_pager);
        until("the picture shown", () -> pager.getChildCount() == 1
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
        until("the GIF shown", () -> shown.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable);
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
        until("the patient's picture", () -> list.findViewById(R.id.chat_message_content_left_picture_msg_iv) != null);
        Thread.sleep(600);
        list.findViewById(R.id.chat_message_content_left_picture_msg_iv).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertNotNull("no preview opened", preview);
        return preview;
    }

    @Test
    public void pictureFromTheGalleryIsSent() throws Exception {
        java.io.File photo = new java.io.File(app.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Photos.photo = photo.getPath();
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        // the device's id, which uploads send along
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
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
        until("the picture at the IM server", () -> sentImage(diag) != null);
        String url = sentImage(diag).getAsJsonObject("body").get("url").getAsString();
        try (java.io.InputStream in = new java.net.URL(url.replace("https://", "http://")).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void revokedTextIsReEditedAndSentAgain() throws Exception {
        JsonObject diag = accepted(postDiag("卫三"));
        Activity screen = openChat(diag);
        String text = "饭后服药#E-s02";
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        patientSends(diag, new FormBody.Builder().add("content", "药怎么吃"));
        until("the patient's text", () -> ChatJobsTest.find(list, "药怎么吃") != null);
        ((EditText) screen.findViewById(R.id.editTextMiddle)).setText(text);
        screen.findViewById(R.id.sendRight).performClick();
        until("the text sent", () -> last(list, text) != null && last(list, text).state == 3 && ChatJobsTest.find(list, text) != null);
        assertEquals("the doctor's smiley code shows as its picture", 1, smileys(ChatJobsTest.find(list, text)));
        ChatJobsTest.find(list, text).performLongClick();
        ChatJobsTest.clickText(shadowOf(app).getLatestPopupWindow().getContentView(), "撤回");
        ChatJobsTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        until("the revoked row", () -> last(list, text).revokeFlag == 1 && ChatJobsTest.find(list, "重新编辑") != null);
        assertEquals(1, sent(diag, text).get(0).get("revokeFlag").getAsInt());

        ChatJobsTest.clickText(list, "重新编辑");
        assertEquals(text, ChatJobsTest.textOf(screen, R.id.editTextMiddle));
        screen.findViewById(R.id.sendRight).performClick();
        until("the new message at the IM server", () -> sent(diag, text).size() == 2);
        until("the new message in the list", () -> last(list, text).revokeFlag == 0 && ChatJobsTest.find(list, text) != null);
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

    private static JsonObject sentImage(JsonObject diag) throws Exception {
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            if (diag.get("sid").equals(m.get("sid")) && "image".equals(m.getAsJsonObject("body").get("type").getAsString())) return m;
        }
        return null;
    }

    /** The device's photo store (MediaStore) as the gallery reads it: one picture, no thumbnails. */
    public static class Photos extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) return c;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? photo : "1";
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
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
