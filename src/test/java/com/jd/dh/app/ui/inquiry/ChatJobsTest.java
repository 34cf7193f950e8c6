/*
 * Drives ChattingActivity under Robolectric from the screens and pushes that open it, and checks
 * each job's effect in BackendServer's db and its imMessages table. A test posts an inquiry to the
 * backend and may accept it through YZDiagRepository. It then opens the chat with openChat or
 * buildActivity plus shown, acts through the views, and polls with until. until is the one clock
 * every wait shares: each round pumps the IM session, idles TestSession and moves the main looper
 * 100 ms on. Before and after each test, the suite waits for MessagePullManager's pending pull to
 * clear, because a pull left waiting blocks the next chat's history.
 */
package com.jd.dh.app.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.api.yz.inquire.YZInquireRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.yz.R;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.jimcore.tcp.ImTestSession;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** The chat screen's jobs, from the screens and pushes that open it, against the stand-in backend and IM server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The Robolectric application; its shadow records the activities started from a context, which
     * is how tests pick up the screen a click or a static starter opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One IM session per test instance: signed in by logIn, pumped by until on every round,
     * stopped last in tearDown.
     */
    private final ImTestSession im = new ImTestSession();

    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        // Granted up front so the camera, storage and recording paths never stop on a permission
        // request; READ_PHONE_STATE is granted only in the test whose IM link is dropped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the device's id, which uploads send along
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "robolectric-device");
        // the app signs in to the IM as it starts; the chat's history comes through it
        im.logIn();
        // a chat that an earlier test left may still wait for its history: no other pull starts meanwhile
        until("no history pull waiting", () -> !pulling());
    }

    /** Screens opened by a test, destroyed after it as the system would: a chat left open keeps listening to the IM. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Builds without driving the lifecycle (callers call setup()), and records the controller so
     * tearDown can take the screen down even when a test fails midway.
     */
    private <T extends Activity> org.robolectric.android.controller.ActivityController<T> buildActivity(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    @After
    public void tearDown() throws Exception {
        // a history pull still waiting for its answer would keep the next chat's pull from starting; only an open chat takes the answer
        until("the chat's history pull answered", () -> !pulling());
        // Only screens not yet destroyed go through pause, stop and destroy; the chat screens
        // leave the IM's listeners this way before the session stops below.
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Stopped after the screens, so no open chat still listens when the IM session ends.
        im.stop();
    }

    @Test
    public void chatOpensFromAPush() throws Exception {
        // A new inquiry not yet accepted, so the chat is expected to show it as waiting.
        JsonObject diag = diag(postDiag("赵六"));
        Intent push = new Intent(app, IMProxyActivity.class);
        push.putExtra("diagId", diag.get("diagId").getAsLong());
        push.putExtra("patientId", diag.get("patientId").getAsLong());
        // IMProxyActivity does not show the chat itself: it starts ChattingActivity, whose intent
        // is taken next from the application's started activities.
        buildActivity(IMProxyActivity.class, push).setup();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The forwarded intent, extras unchanged, drives a real chat; shown holds until this
        // chat's history pull has been answered.
        Activity screen = shown(buildActivity(ChattingActivity.class, chat).setup().get());
        until("the patient's name", () -> shows(screen.getWindow().getDecorView(), "赵六"));
        until("the waiting inquiry", () -> textOf(screen, R.id.leftTimeNotice).equals("待接诊"));
        // a push of no video call calls nobody
        assertTrue(!diag(diag.get("diagId").getAsLong()).has("videoCallTime"));
    }

    @Test
    public void chatOpensFromTheInquiryList() throws Exception {
        // accepted returns the id it was given, so posting, accepting and opening chain in one
        // line; an accepted inquiry shows as in progress.
        FragmentActivity screen = openChat(accepted(postDiag("钱七")));
        until("the inquiry in progress", () -> textOf(screen, R.id.leftTimeNotice).equals("进行中"));
        assertTrue(shows(screen.getWindow().getDecorView(), "钱七"));
    }

    @Test
    public void textReachesThePatient() throws Exception {
        JsonObject diag = diag(accepted(postDiag("孙八")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        ((EditText) screen.findViewById(R.id.editTextMiddle)).setText("每天喝温水");
        screen.findViewById(R.id.sendRight).performClick();
        // sentTo matches the inquiry's sid, the patient's userPin as receiver and the exact
        // content, so an echo of another session does not count.
        until("the text at the IM server", () -> sentTo(diag, "每天喝温水") != null);
        assertEquals(diag.get("sid").getAsString(), sentTo(diag, "每天喝温水").get("sid").getAsString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h800dp")
    public void patientMessageShows() throws Exception {
        JsonObject diag = diag(accepted(postDiag("周九")));
        // a new inquiry: its chat holds only the inquiry's opening, and the patient's first text comes live
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        // The backend's IM takes the text from userPin to doctorPin in the inquiry's sid; the chat
        // receives it when until pumps the session.
        patientSays(diag, "医生，晚上咳得厉害");
        until("the patient's message", () -> shows(screen.getWindow().getDecorView(), "医生，晚上咳得厉害"));
        assertTrue("the round's tip", shows(screen.getWindow().getDecorView(), "第1次对话")); // the list's last row: a taller screen shows it
        // the history's pull (MessagePullManager) was answered: no failure toast
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A toast with its own view carries its text in R.id.message, otherwise the shadow's text
        // is read; no toast at all gives an empty string, which passes.
        String said = toast == null ? "" : toast.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
        assertTrue(said, !said.startsWith("加载数据失败"));
    }

    @Test
    public void photoIsUploadedAndSent() throws Exception {
        JsonObject diag = diag(accepted(postDiag("吴十")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        // The more-functions panel must open first; the image entry lives in its scroll zone, not
        // in the operation bar.
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        clickText(screen.findViewById(R.id.operationBarScrollZone), "图片");
        // The upload sheet is a child fragment of the dialogue page, found by its tag, not a
        // fragment of the activity.
        Fragment sheet = dialogue(screen).getChildFragmentManager().findFragmentByTag("ImageUploadDialog");
        sheet.getView().findViewById(R.id.tv_image_upload_way_camera).performClick();
        // Idling lets the camera request be started before it is read back.
        TestSession.idle();
        // the camera: writes its photo where it was told to, and answers
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is where the app will read the photo from once the camera answers, so the
        // bytes must be written there first.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A real 8×8 JPEG, so the app's decoding and upload get valid image bytes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(jpeg.toByteArray());
        }
        // receiveResult matches the request by its intent and delivers RESULT_OK with no data; the
        // photo is read from the Uri, uploaded and sent as an image message.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        until("the picture at the IM server", () -> sentOfType(diag, "image") != null);
        clickText(screen.findViewById(R.id.operationBar), "收起"); // the bar folds away from the messages
        // A BitmapDrawable background on the right-side image view means the uploaded picture was
        // decoded and drawn, not just a placeholder row added.
        until("the picture drawn in its row", () -> screen.findViewById(R.id.chat_message_content_right_image) != null
                && screen.findViewById(R.id.chat_message_content_right_image).getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        String url = sentOfType(diag, "image").getAsJsonObject("body").get("url").getAsString();
        // The URL carried in the message is fetched over http at the same address; the upload must
        // come back non-empty.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url.replace("https://", "http://")).build()).execute()) {
            assertTrue(r.isSuccessful() && r.body().bytes().length > 0);
        }
    }

    @Test
    public void photoIsOfferedWhenTheChatWasRecreatedBehindTheCamera() throws Exception {
        FragmentActivity screen = openChat(accepted(postDiag("吴十一")));
        // FileProvider keeps the roots it read first, but Robolectric gives each test its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        clickText(screen.findViewById(R.id.operationBarScrollZone), "图片");
        dialogue(screen).getChildFragmentManager().findFragmentByTag("ImageUploadDialog").getView()
                .findViewById(R.id.tv_image_upload_way_camera).performClick();
        TestSession.idle();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // The photo is in place before the chat is recreated, as a real camera would have written
        // it.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // the system took the chat down while the camera was in front
        FragmentActivity again = shown((FragmentActivity) opened.get(opened.size() - 1).recreate().get());
        // Delivered by request code straight to the new instance, since the request was made by
        // the old one.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // Another activity started for result, the photo's review, proves the new instance still
        // knew where the photo was.
        ShadowActivity.IntentForResult review = shadowOf(again).getNextStartedActivityForResult();
        assertNotNull("the photo's review", review);
    }

    @Test
    public void inquiryIsFinishedWithAReason() throws Exception {
        long diagId = accepted(postDiag("郑一"));
        FragmentActivity screen = openChat(diagId);
        // The finish button shows only for an accepted inquiry once the chat has loaded it.
        until("the finish button", () -> screen.findViewById(R.id.tv_finish_diag).isShown());
        screen.findViewById(R.id.tv_finish_diag).performClick();
        // givesReason finishes the reason screen and relays its result; the backend is expected to
        // store status 5 and the chosen reason.
        givesReason(screen, "患者未回复");
        until("the inquiry shown finished", () -> textOf(screen, R.id.leftTimeNotice).equals("已完成"));
        assertEquals(5, diag(diagId).get("diagnoseStatus").getAsInt());
        assertEquals("患者未回复", diag(diagId).get("statusReason").getAsString());
    }

    @Test
    public void inquiryIsRefundedWithAReason() throws Exception {
        long diagId = accepted(postDiag("王二"));
        FragmentActivity screen = openChat(diagId);
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        // Refund takes the same reason flow as finish; the backend is expected to store status 4
        // and the reason.
        clickText(screen.findViewById(R.id.operationBarScrollZone), "退款");
        givesReason(screen, "非本专业");
        assertEquals(4, diag(diagId).get("diagnoseStatus").getAsInt());
        assertEquals("非本专业", diag(diagId).get("statusReason").getAsString());
    }

    @Test
    public void inquiryTableOpensFromTheChat() throws Exception {
        JsonObject diag = diag(accepted(postDiag("卫六")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        clickText(screen.findViewById(R.id.operationBarScrollZone), "补填问诊单");
        // The table opens as a web screen whose WebDesc extra carries a URL built from
        // AppConfig.h5Host and the inquiry's patientId.
        WebDesc table = (WebDesc) shadowOf(app).getNextStartedActivity().getSerializableExtra(WebDesc.WEB_DESC);
        assertEquals(AppConfig.h5Host + "/docfollow/interrogationTableAndScale?pageType=interrogationPage&single=true&patientId="
                + diag.get("patientId").getAsLong(), table.getUrl());
    }

    @Test
    public void quickReplyPickedInTheChatGoesIntoTheInputAndAnEmptyGroupTakesANewOne() throws Exception {
        YZInquireRepository replies = new YZInquireRepository();
        // The groups are saved through the repository before the chat opens, so the quick-reply
        // panel loads them on its first show.
        TestSession.await(replies.saveGroup("复诊提醒"));
        TestSession.await(replies.saveGroup("空分组"));
        // Stays 0 if no group of that name comes back from the list.
        long groupId = 0;
        for (QuickReplyGroupListResponse g : (List<QuickReplyGroupListResponse>) TestSession.await(replies.getGroupList())) {
            if ("复诊提醒".equals(g.groupName)) groupId = g.groupId;
        }
        // Only the first group gets a phrase; the other stays empty for the second half of the
        // test.
        TestSession.await(replies.saveGroupContent("一周后来复诊", groupId));
        FragmentActivity screen = openChat(accepted(postDiag("冯三")));
        // The quick-reply panel renders in fl_function_fragment_2; the group, then its phrase,
        // appear there only after loading, hence the waits.
        clickText(screen.findViewById(R.id.operationBar), "快捷回复");
        until("the groups", () -> shows(screen.findViewById(R.id.fl_function_fragment_2), "复诊提醒"));
        clickText(screen.findViewById(R.id.fl_function_fragment_2), "复诊提醒");
        until("the phrase", () -> shows(screen.findViewById(R.id.fl_function_fragment_2), "一周后来复诊"));
        clickText(screen.findViewById(R.id.fl_function_fragment_2), "一周后来复诊");
        // Picking a phrase fills the input and sends nothing.
        assertEquals("一周后来复诊", textOf(screen, R.id.editTextMiddle));

        // a group with no phrase: its empty panel's word opens the phrase editor of that group
        clickText(screen.findViewById(R.id.operationBar), "快捷回复");
        until("the groups again", () -> shows(screen.findViewById(R.id.fl_function_fragment_2), "空分组"));
        clickText(screen.findViewById(R.id.fl_function_fragment_2), "空分组");
        until("the empty group's action", () -> shows(screen.findViewById(R.id.fl_function_fragment_2), "添加常用语"));
        clickText(screen.findViewById(R.id.fl_function_fragment_2), "添加常用语");
        // The editor is started from the application, carrying the group as a serializable extra
        // and the empty-data flag set to true.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertNotNull("添加常用语 opened nothing", add);
        assertEquals("com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity", add.getComponent().getClassName());
        assertEquals("空分组", ((QuickReplyGroupListResponse) add.getSerializableExtra("quick_reply_title")).groupName);
        assertTrue(add.getBooleanExtra("empty_edit_data_tag", false));
    }

    @Test
    public void freeQuestionsAreGivenFromTheChat() throws Exception {
        JsonObject diag = diag(accepted(postDiag("褚五")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        clickText(screen.findViewById(R.id.operationBarScrollZone), "赠送提问");
        Fragment bag = dialogue(screen).getChildFragmentManager().findFragmentByTag("YZFreeInquireBagDialog");
        // The second count checker is expected to give 3 questions, as the backend row checked
        // below shows.
        bag.getView().findViewById(R.id.countChecker02).performClick();
        bag.getView().findViewById(R.id.free_inquire_bag_confirm).performClick();
        // The gift is looked up in the backend's rightPackages table by the inquiry's id.
        until("the gift at the backend", () -> BackendServer.shared().db.find("rightPackages", "diagId", diag.get("diagId").getAsLong()) != null);
        JsonObject gift = BackendServer.shared().db.find("rightPackages", "diagId", diag.get("diagId").getAsLong());
        assertEquals(3, gift.get("packageNum").getAsInt());
        assertEquals(diag.get("patientId").getAsLong(), gift.get("patientId").getAsLong());
        // its card comes into the chat, which still counts the first of the 20 rounds
        clickText(screen.findViewById(R.id.operationBar), "收起"); // the bar folds away from the messages
        until("the gift's card", () -> shows(screen.getWindow().getDecorView(), "免费问诊包：3次"));
        until("the round", () -> "第1轮/共20轮".equals(textOf(screen, R.id.chatting_round_count)));
        // The text view itself takes no taps: the walk climbs to the card's container,
        // ll_right_free_content, which opens the welfare intro.
        View card = find(screen.getWindow().getDecorView(), "免费问诊包：3次");
        while (card.getId() != R.id.ll_right_free_content) card = (View) card.getParent();
        card.performClick();
        assertEquals(com.jd.dh.app.ui.inquiry.activity.WelfareRoleIntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubmittedPrescriptionsCardOpensItsDetail() throws Exception {
        JsonObject diag = diag(accepted(postDiag("冯七")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        // the IM link breaks while the prescription is written: its card, sent in the doctor's name, comes when the app signs in again
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the sign-in asks for it
        // The backend drops the doctor's IM link by pin; CoreState going unauthenticated proves
        // the drop before the prescription is written.
        post("/stand-in/im/drop", new FormBody.Builder().add("pin", diag.get("doctorPin").getAsString()).build());
        until("the link gone", () -> !jd.cdyjy.jimcore.core.ipc_global.CoreState.isAuthed());
        com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean save = new com.jd.dh.app.api.yz.bean.request.SaveRxParamRequestBean();
        save.diagId = diag.get("diagId").getAsLong();
        save.patientId = diag.get("patientId").getAsLong();
        // saveRx returns the new prescription's id, used by the usage, the review's submit and the
        // expected detail extra.
        long rxId = (Long) TestSession.await(new com.jd.dh.app.api.yz.rx.YZOpenRxRepository().saveRx(save));
        com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity usage = new com.jd.dh.app.ui.rx.adapter.entity.YzMedicalUsageDetailEntity();
        usage.rxId = rxId;
        usage.diagId = save.diagId;
        // One unit of a drug looked up by name in the backend's drugs table.
        usage.drugId = BackendServer.shared().db.find("drugs", "drugName", "氯雷他定片").get("drugId").getAsLong();
        usage.drugAmount = 1;
        TestSession.await(new com.jd.dh.app.api.yz.rx.YZOpenRxRepository().medicalUsageSubmit(usage));
        // the review's submit
        TestSession.await(new com.jd.dh.app.ui.rx.viewmodel.YzReviewRxViewModel().submitTcmRx(
                (com.jd.dh.app.api.yz.bean.response.YzRxEntity) TestSession.await(new com.jd.dh.app.api.yz.rx.YZOpenRxRepository().queryRxInfoDetail(rxId))));

        // until pumps the IM session, which signs in again; the card sent while the link was down
        // then arrives in the still-open chat.
        until("the prescription's card in the open chat", () -> find(screen.getWindow().getDecorView(), "查看处方") != null);
        View card = find(screen.getWindow().getDecorView(), "查看处方");
        while (card.getId() != R.id.right_item_diag_click) card = (View) card.getParent();
        card.performClick();
        // The detail is started from the chat screen, so the screen's shadow, not the
        // application's, records it, with the prescription id in yz_rx_id.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.jd.dh.app.ui.rx.activity.YzRxDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rxId, detail.getLongExtra("yz_rx_id", 0));
    }

    @Test
    public void transferredInquiryClosesTheChat() throws Exception {
        JsonObject diag = diag(accepted(postDiag("陈四")));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        // The backend moves the inquiry to other departments; the chat learns it over the IM and
        // shows a notice dialog.
        post("/stand-in/diag/transfer", new FormBody.Builder().add("diagId", diag.get("diagId").getAsString())
                .add("firstDepartmentId", "1").add("secondDepartmentId", "12").build());
        until("the transfer notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "患者已转诊"));
        Dialog notice = ShadowDialog.getLatestDialog();
        clickText(notice.getWindow().getDecorView(), "我知道了");
        // Confirming the notice finishes the chat, and the backend is expected to clear the
        // inquiry's doctorId to 0.
        assertTrue(screen.isFinishing());
        assertEquals(0, diag(diag.get("diagId").getAsLong()).get("doctorId").getAsLong());
    }

    // the rules the jobs rest on

    @Test
    public void chatByPatientAloneShowsTheNewestInquiry() throws Exception {
        long first = postDiag("刘五");
        long patientId = diag(first).get("patientId").getAsLong();
        // the same patient asks again: the chat of the patient tab opens this one
        JsonObject second = JsonParser.parseString(post("/stand-in/diag", RequestBody.create(MediaType.parse("application/json"),
                "{\"name\":\"刘五\",\"diagType\":10001,\"doctorPhone\":\"" + TestSession.PHONE + "\"}"))).getAsJsonObject().getAsJsonObject("data");
        // The row that find returns gets the first inquiry's patientId, so both inquiries belong
        // to one patient.
        BackendServer.shared().db.find("diags", "diagId", second.get("diagId").getAsLong()).addProperty("patientId", patientId);
        accepted(second.get("diagId").getAsLong());
        // Started by patient id alone, with no diagId, as the patient tab does; the chat has to
        // choose an inquiry itself.
        ChattingActivity.start(app, patientId);
        FragmentActivity screen = shown(buildActivity(ChattingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        until("the newest inquiry", () -> textOf(screen, R.id.leftTimeNotice).equals("进行中"));
        // The chat chose the second, newer inquiry, not the earlier one still waiting.
        assertEquals(second.get("diagId").getAsLong(), ((ChattingActivity) screen).getInquiryDetail().diagId);
    }

    @Test
    public void videoCallPushCallsThePatient() throws Exception {
        long called = postDiag("杨六");
        Intent push = new Intent(app, ChattingActivity.class);
        push.putExtra("diagId", called);
        push.putExtra("patientId", diag(called).get("patientId").getAsLong());
        // The video-call push type on ChattingActivity's own intent; the inquiry is not even
        // accepted.
        push.putExtra("push_type", "video_call");
        shown(buildActivity(ChattingActivity.class, push).setup().get());
        // The backend stamps videoCallTime when it is asked to call; a plain push leaves it unset.
        assertTrue(diag(called).has("videoCallTime"));
    }

    @Test
    public void patientsVideoCardStartsTheCall() throws Exception {
        JsonObject diag = diag(accepted(postDiag("秦七")));
        openChat(diag.get("diagId").getAsLong());
        // the video template comes as a card of the doctor app's own side
        post("/stand-in/im/send", new FormBody.Builder().add("from", diag.get("userPin").getAsString()).add("to", diag.get("doctorPin").getAsString())
                .add("sid", diag.get("sid").getAsString()).add("type", "template2").add("templateId", "00010055")
                .add("app", jd.cdyjy.jimcore.tools.CoreCommonUtils.APP_DOCTOR).build());
        until("the call screen", () -> {
            // Each poll consumes the next started intent, so screens started before the call
            // screen are skipped until the call screen comes.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && com.jd.dh.app.video_inquire.VideoCallActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    @Test
    public void waitingInquiryCannotBeFinishedAndBlankTextIsNotSent() throws Exception {
        JsonObject diag = diag(postDiag("黄八"));
        FragmentActivity screen = openChat(diag.get("diagId").getAsLong());
        assertEquals("待接诊", textOf(screen, R.id.leftTimeNotice));
        assertTrue(!screen.findViewById(R.id.tv_finish_diag).isShown());
        clickText(screen.findViewById(R.id.operationBar), "更多功能");
        clickText(screen.findViewById(R.id.operationBarScrollZone), "退款");
        // Drains every started intent; none may be the reason screen, so refund is refused for a
        // waiting inquiry.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(!BaseActivityHandleWithReason.class.getName().equals(started.getComponent().getClassName()));
        }
        // The message count before sending; a blank text must add no row and stay in the input.
        int before = BackendServer.shared().db.table("imMessages").size();
        ((EditText) screen.findViewById(R.id.editTextMiddle)).setText("   ");
        screen.findViewById(R.id.sendRight).performClick();
        TestSession.idle();
        assertEquals("   ", textOf(screen, R.id.editTextMiddle));
        assertEquals(before, BackendServer.shared().db.table("imMessages").size());
    }

    // helpers

    /** The reason screen the chat opened: picks the reason, submits, and hands the answer back. */
    private void givesReason(FragmentActivity chat, String reason) throws Exception {
        // Null here means the chat opened no screen for result, so the finish or refund never
        // asked for a reason.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull("no reason screen", started);
        // Built from the chat's own intent, so the reason screen gets the extras the chat chose;
        // it joins opened and is torn down after the test.
        Activity reasons = buildActivity(BaseActivityHandleWithReason.class, started.intent).setup().get();
        until("the reasons", () -> shows(reasons.getWindow().getDecorView(), reason));
        // The reason row is tapped inside reasonLayout, so a same-named text elsewhere on the
        // screen is not picked.
        clickText(reasons.findViewById(R.id.reasonLayout), reason);
        reasons.findViewById(R.id.btn_submit).performClick();
        until("the reason sent", reasons::isFinishing);
        // The reason screen's result code and intent are handed to the chat as the system would
        // when it returns.
        shadowOf(chat).receiveResult(started.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
    }

    private static void patientSays(JsonObject diag, String text) throws Exception {
        // No type field is sent, so the message goes as plain text content from userPin to
        // doctorPin in the inquiry's sid.
        post("/stand-in/im/send", new FormBody.Builder().add("from", diag.get("userPin").getAsString())
                .add("to", diag.get("doctorPin").getAsString()).add("sid", diag.get("sid").getAsString())
                .add("content", text).build());
    }

    /** The chat as the inquiry lists open it. */
    private FragmentActivity openChat(long diagId) throws Exception {
        // Only diagId and patientId are set on the bean; gotoChattingActivity builds the intent
        // the way the inquiry lists do, and that intent is captured and driven.
        JsonObject diag = diag(diagId);
        InquireBean bean = new InquireBean();
        bean.setDiagId(diagId);
        bean.setPatientId(diag.get("patientId").getAsLong());
        ChattingActivity.gotoChattingActivity(app, bean);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return shown(buildActivity(ChattingActivity.class, intent).setup().get());
    }

    /**
     * The chat's dialogue page, with its history pulled: the IM answers at once for a user, but here the IM
     * service runs only when a test pumps it, and the answer of a chat closed before goes to no receiver.
     */
    private <T extends Activity> T shown(T screen) throws Exception {
        // MessagePullManager's last answered body is read by reflection from its singleton; its
        // sid tells whose history arrived.
        java.lang.reflect.Field answer = MessagePullManager.class.getDeclaredField("mBody");
        answer.setAccessible(true);
        until("the dialogue page and its history", () -> {
            pull_result.Body body = (pull_result.Body) answer.get(MessagePullManager.getInstance());
            // Ready means the status text is set, no pull is pending, and the last answer belongs
            // to this chat's session. An answer for a chat closed earlier would leave the body's
            // sid different, so the wait goes on.
            return !textOf(screen, R.id.leftTimeNotice).isEmpty() && !pulling() && body != null
                    && ((ChattingActivity) screen).getInquiryDetail() != null // a recreated chat loads it again
                    && ((ChattingActivity) screen).getInquiryDetail().sid.equals(body.sid);
        });
        return screen;
    }

    /** A history pull is waiting for its answer (MessagePullManager starts no other meanwhile). */
    private static boolean pulling() throws Exception {
        // MessagePullManager's flag for a pull waiting on its answer, read by reflection on the
        // singleton.
        java.lang.reflect.Field requesting = MessagePullManager.class.getDeclaredField("isReuqesting");
        requesting.setAccessible(true);
        return requesting.getBoolean(MessagePullManager.getInstance());
    }

    private static ChattingDialogueFragment dialogue(FragmentActivity screen) {
        // The first ChattingDialogueFragment among the activity's fragments; the chat without one
        // fails the test at once.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChattingDialogueFragment) return (ChattingDialogueFragment) f;
        }
        throw new AssertionError("no dialogue page");
    }

    /** The doctor accepts the inquiry, as the inquiry detail does. */
    private static long accepted(long diagId) throws Exception {
        // Sets status 3 through the repository, the way the inquiry detail accepts; anything but
        // TRUE fails the test.
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        return diagId;
    }

    private static JsonObject diag(long diagId) throws Exception {
        // Reads the live backend row; an unknown id gives whatever find returns for no match, and
        // callers read fields from it directly.
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }

    /** A message of the doctor in the inquiry's session that reached the IM server. */
    private static JsonObject sentTo(JsonObject diag, String content) throws Exception {
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            // The receiver's pin is compared ignoring case; messages whose body has no content,
            // such as images, never match.
            if (diag.get("sid").equals(m.get("sid")) && m.getAsJsonObject("to").get("pin").getAsString().equalsIgnoreCase(diag.get("userPin").getAsString())
                    && m.getAsJsonObject("body").has("content") && content.equals(m.getAsJsonObject("body").get("content").getAsString())) return m;
        }
        return null;
    }

    static JsonObject sentOfType(JsonObject diag, String type) throws Exception {
        for (JsonObject m : BackendServer.shared().db.table("imMessages")) {
            // The first message in the inquiry's session to the patient whose body type matches,
            // or null.
            if (diag.get("sid").equals(m.get("sid")) && m.getAsJsonObject("to").get("pin").getAsString().equalsIgnoreCase(diag.get("userPin").getAsString())
                    && type.equals(m.getAsJsonObject("body").get("type").getAsString())) return m;
        }
        return null;
    }

    static long postDiag(String name) throws Exception {
        // The name is spliced into the JSON body as given; the response's data.diagId is the new
        // inquiry's id.
        String json = "{\"name\":\"" + name + "\",\"diagType\":10001,\"description\":\"咳嗽一周\",\"doctorPhone\":\"" + TestSession.PHONE + "\"}";
        return JsonParser.parseString(post("/stand-in/diag", RequestBody.create(MediaType.parse("application/json"), json)))
                .getAsJsonObject().getAsJsonObject("data").get("diagId").getAsLong();
    }

    static String post(String path, RequestBody body) throws Exception {
        // A fresh client per call; the body is read fully as a string before try-with-resources
        // closes the response.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(BackendServer.shared().url() + path).post(body).build()).execute()) {
            return r.body().string();
        }
    }

    static String textOf(Activity screen, int id) {
        TextView v = screen.findViewById(id);
        // An empty string when the view is absent, so waits can compare text without null checks.
        return v == null ? "" : v.getText().toString();
    }

    static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    public static View find(View v, String text) {
        // Depth-first in child order: the first view whose text equals the given text exactly and
        // that is shown; hidden matches are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows the text: the view itself or the nearest row around it that takes taps. */
    static void clickText(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root) v = (View) v.getParent();
        // Real time passes before each tap, so taps in quick succession are at least 600 ms apart.
        Thread.sleep(600);
        v.performClick();
        // Idling after the tap lets the clicked handler's posted work and started screens settle
        // before the caller looks.
        TestSession.idle();
    }

    void until(String what, Callable<Boolean> condition) throws Exception {
        // A 15-second wall-clock limit; each round pumps the IM session, idles TestSession, moves
        // the main looper 100 ms on, then checks. A condition true on the third round returns
        // after 300 ms of looper time.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            im.pump();
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Only TRUE ends the wait; false or null go on polling, and an exception thrown by the
            // condition ends the test.
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }
}
