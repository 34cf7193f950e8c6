/*
 * Drives the inquiry screens end to end. Each test logs in, creates data through patientPosts HTTP
 * posts to BackendServer or through the app's repository, and opens a screen with the exact Intent
 * a Navigater call starts. It clicks views and then checks both the views and the records in
 * BackendServer's db. Server replies arrive off the main thread, so every wait goes through until,
 * which idles TestSession and the main looper until the condition holds or 15 seconds pass. shows
 * and textView search a view tree for exact text; a RecyclerView only holds bound rows, so a row
 * must be scrolled into place before it can be found.
 */
package com.jd.dh.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.yz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The inquiry part's jobs, each from the screen the app opens for it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InquiryJobsTest {

    /**
     * Runs before every test, so each one starts with a logged-in session and a default refresh
     * header for the list screens.
     */
    @Before
    public void logIn() throws Exception {
        TestSession.logIn();
        // the refresh header the app's start (AppInitImpl) gives every list, which tests don't run
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                (context, layout) -> new com.scwang.smart.refresh.header.ClassicsHeader(context));
    }

    @Test
    public void phoneInquiryShowsThePatientAndCallsThem() throws Exception {
        // toMe true ties the new diag to the logged-in doctor's phone; the call returns the diagId
        // the backend assigned.
        long diagId = postDiag("王五", 20001, true);
        // Capturing the started Intent gives the screen the same extras it gets in the app.
        Intent intent = started(() -> Navigater.openPhoneInquire(RuntimeEnvironment.getApplication(), diagId));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.phone.YzPhoneInquireActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_patient_name);
        // The name arrives asynchronously, so it is polled rather than read once.
        until("the patient's name", () -> "王五".equals(name.getText().toString()));

        TextView call = screen.findViewById(R.id.tv_call);
        call.performClick();
        // The call button turning disabled marks the request as done; the backend then holds a
        // phoneCalls row for this diagId.
        until("the call placed", () -> !call.isEnabled());
        assertEquals(screen.getString(R.string.phone_calling), call.getText().toString());
        assertNotNull(BackendServer.shared().db.find("phoneCalls", "diagId", diagId));
    }

    @Test
    public void phoneInquiryOfAnUnknownDiagOffersRetry() throws Exception {
        // No diag with this id exists, so loading fails and the screen must fall back to its retry
        // layout.
        Intent intent = started(() -> Navigater.openPhoneInquire(RuntimeEnvironment.getApplication(), 987654321L));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.phone.YzPhoneInquireActivity.class, intent).setup().get();
        View retry = screen.findViewById(R.id.layout_retry);
        until("the retry layout", () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void patientRemarkIsSavedForThePatient() throws Exception {
        long diagId = postDiag("赵六", 10001, true);
        // The patient id is taken from the diag record, since the backend assigns it.
        long patientId = diagRecord(diagId).get("patientId").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity.class);
        intent.putExtra("PatientId", patientId);
        intent.putExtra("PatientRemark", "");
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.PatientRemarkNewActivity.class, intent).setup().get();
        TextView save = screen.findViewById(R.id.patient_file_remark_btn);
        // The save button starts disabled because the remark extra is empty.
        assertFalse("nothing to save yet", save.isEnabled());

        ((TextView) screen.findViewById(R.id.patient_remark_edit)).setText("青霉素过敏");
        // The counter shows the typed length against the limit: 5 characters give "5/30".
        assertEquals("5/30", ((TextView) screen.findViewById(R.id.patient_remark_text_count)).getText().toString());
        save.performClick();
        until("the screen closes", screen::isFinishing);
        // The note comes back in the result Intent and is also stored on the patient's relations
        // row.
        assertEquals("青霉素过敏", shadowOf(screen).getResultIntent().getStringExtra("patientNote"));
        JsonObject relation = BackendServer.shared().db.find("relations", "patientId", patientId);
        assertEquals("青霉素过敏", relation.get("remark").getAsString());
    }

    @Test
    public void massMessageReachesThePickedPatientsAndItsHistoryOnceSomethingIsTyped() throws Exception {
        JsonObject diag = diagRecord(postDiag("钱九", 10001, true));
        long patientId = diag.get("patientId").getAsLong();
        // what the patient picker (AddPatientActivity) starts
        Intent intent = new Intent();
        // Started by class name with the extras the patient picker puts in; the receiver ids are
        // an Integer list, hence the cast of the patient id to int.
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.jd.dh.app.ui.massmsg.activity.PdMassMsgActivity");
        intent.putExtra("ReceiverCount", 1);
        intent.putExtra("ReceiverNames", "钱九");
        intent.putIntegerArrayListExtra("ReceiverIds", new java.util.ArrayList<>(java.util.Collections.singletonList((int) patientId)));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.massmsg.activity.PdMassMsgActivity.class, intent).setup().get();
        assertEquals("发给1个收件人:", ((TextView) screen.findViewById(R.id.mass_msg_header_title)).getText().toString());
        // The row count before the tap proves that a send with no text writes nothing.
        int before = BackendServer.shared().db.table("massMessages").size();
        screen.findViewById(R.id.mass_msg_send_btn).performClick();
        // Twenty idle rounds give any request time to run before asserting that none was made.
        for (int i = 0; i < 20; i++) TestSession.idle();
        assertFalse("nothing typed: not sent", screen.isFinishing());
        assertEquals(before, BackendServer.shared().db.table("massMessages").size());

        ((TextView) screen.findViewById(R.id.mass_msg_input)).setText("明天上午停诊");
        Thread.sleep(600); // the button drops a tap soon after the last one (wall clock)
        screen.findViewById(R.id.mass_msg_send_btn).performClick();
        until("sent and closed", screen::isFinishing);
        JsonObject sent = BackendServer.shared().db.find("massMessages", "data", "明天上午停诊");
        assertNotNull(sent);
        // The message record lists the picked patient as its first receiver.
        assertEquals(patientId, sent.getAsJsonArray("receiver").get(0).getAsJsonObject().get("receiverId").getAsLong());
        // the patient gets it through the IM, in the inquiry's chat
        assertTrue(BackendServer.shared().db.where("imMessages", "sid", diag.get("sid").getAsString()).stream().anyMatch(m ->
                m.getAsJsonObject("to").get("pin").getAsString().equals(diag.get("userPin").getAsString())
                        && m.getAsJsonObject("body").has("content") && "明天上午停诊".equals(m.getAsJsonObject("body").get("content").getAsString())));

        // Opened without extras, so the history list is loaded from the backend alone.
        Activity history = Robolectric.buildActivity(com.jd.dh.app.ui.massmsg.activity.PdMassMsgListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.patient_mass_msg_list);
        until("the history shows it", () -> shows(list, "明天上午停诊"));
    }

    @Test
    public void scannedAppointmentIsWrittenOff() throws Exception {
        // Books two appointments for one patient, made unique per run with nanoTime, at
        // "08:00-10:00" and "09:00-10:00". The loop keeps the last QR code, so the scanned code
        // belongs to the second booking, and nos[1] is the one expected to be written off.
        String[] nos = new String[2];
        String code = null;
        String patient = "周八" + System.nanoTime();
        for (int i = 0; i < 2; i++) {
            JsonObject appointment = patientPosts("/stand-in/appointment", "{\"doctorPhone\":\"" + TestSession.PHONE
                    + "\",\"patientName\":\"" + patient + "\",\"patientSex\":\"1\",\"visitTimeSlot\":\"0" + (8 + i) + ":00-10:00\"}");
            nos[i] = appointment.get("treatServiceAppointmentNo").getAsString();
            code = appointment.get("qrCodeContent").getAsString();
        }
        String no = nos[1];
        String scanned = code;
        Intent intent = started(() -> Navigater.openAppointmentHistory(RuntimeEnvironment.getApplication(), scanned));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerview);
        until("the first appointment is listed", () -> shows(list, "08:00-10:00"));
        // The second row has no view holder until it is scrolled into place and laid out.
        list.scrollToPosition(1);
        until("and the second", () -> list.findViewHolderForAdapterPosition(1) != null && shows(list, "09:00-10:00"));
        TextView complete = screen.findViewById(R.id.tvCompleteWriteOff);
        // The write-off button stays disabled until a row is picked.
        assertFalse("nothing picked yet", complete.isEnabled());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSession.idle();
        assertTrue(complete.isEnabled());
        complete.performClick();
        // Only the picked appointment changes to state "2"; the first keeps "1".
        until("written off", () -> "2".equals(BackendServer.shared().db.find("appointments", "treatServiceAppointmentNo", no).get("appointmentState").getAsString()));
        assertEquals("1", BackendServer.shared().db.find("appointments", "treatServiceAppointmentNo", nos[0]).get("appointmentState").getAsString());
        until("the screen closes", screen::isFinishing);
        // Once the write-off is done, the screen finishes and opens the detail screen for that
        // appointment number.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.appointment.activity.AppointmentDetailActivity", detail.getComponent().getClassName());
        assertEquals(no, detail.getStringExtra("treatServiceAppointmentNo"));
    }

    @Test
    public void unknownQrCodeOffersANewAppointmentAndStaysWhenRefused() throws Exception {
        // This code matches no appointment, so the empty list shows its own action on the
        // write-off button.
        Intent intent = started(() -> Navigater.openAppointmentHistory(RuntimeEnvironment.getApplication(), "treat-unknown"));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity.class, intent).setup().get();
        TextView complete = screen.findViewById(R.id.tvCompleteWriteOff);
        until("the empty list's action", () -> "创建新预约并核销".equals(complete.getText().toString()));
        assertTrue(complete.isEnabled());

        // The backend refuses this write-off, so the screen must stay open and start nothing.
        complete.performClick();
        for (int i = 0; i < 20; i++) TestSession.idle();
        assertFalse("a refused write-off keeps the screen", screen.isFinishing());
        org.junit.Assert.assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownQrCodeStillOffersTheWriteOffAfterTheScreenTurns() throws Exception {
        Intent intent = started(() -> Navigater.openAppointmentHistory(RuntimeEnvironment.getApplication(), "treat-unknown"));
        // recreate() rebuilds the activity as after a configuration change; the bottom bar and its
        // action must survive it.
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.appointment.activity.AppointmentHistoryActivity.class, intent)
                .setup().recreate().get();
        TextView complete = screen.findViewById(R.id.tvCompleteWriteOff);
        until("the empty list's action", () -> "创建新预约并核销".equals(complete.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlBtmBar).getVisibility());
    }

    @Test
    public void quickReplyGroupIsAddedListedAndOpenedByItsName() throws Exception {
        Intent intent = started(() -> Navigater.openManageReplyGroups(RuntimeEnvironment.getApplication()));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.reply_view);
        // Either the empty frame or the header counts as loaded, depending on whether this account
        // already has groups.
        until("the groups loaded", () -> screen.findViewById(R.id.fl_frame).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.ll_quick_reply_header_layout).getVisibility() == View.VISIBLE);

        // The footer opens a naming dialog, and its right button confirms the new group.
        screen.findViewById(R.id.ll_quick_reply_footer_layout).performClick();
        TestSession.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.common_etDialogContent)).setText("术后随访");
        dialog.findViewById(R.id.common_tvDialogRight).performClick();
        until("the new group is listed", () -> shows(list, "术后随访"));
        // The group must belong to the doctor whose phone the session logged in with.
        long me = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        JsonObject group = BackendServer.shared().db.find("quickGroups", "groupName", "术后随访");
        assertEquals(me, group.get("doctorId").getAsLong());

        // a tap on the group's name opens the group, as a tap on its row does
        textView(list, "术后随访").performClick();
        // Tapping the name's TextView, not just its row, must start the group screen with the
        // group passed as the serializable extra.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(group.get("groupId").getAsLong(), ((com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse)
                opened.getSerializableExtra("quick_reply_title")).groupId);
    }

    @Test
    public void quickReplyPhraseIsWrittenIntoItsGroup() throws Exception {
        // The group is made through the app's repository, and TestSession.await waits for its
        // result.
        assertEquals(Boolean.TRUE, TestSession.await(new com.jd.dh.app.api.yz.inquire.YZInquireRepository().saveGroup("用药提醒")));
        JsonObject saved = BackendServer.shared().db.find("quickGroups", "groupName", "用药提醒");
        com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse group = new com.jd.dh.app.api.yz.bean.response.QuickReplyGroupListResponse();
        group.groupId = saved.get("groupId").getAsLong();
        group.groupName = "用药提醒";
        Intent intent = started(() -> Navigater.openQuickReplyGroup(RuntimeEnvironment.getApplication(), group));
        // The controller is kept so the screen can be paused and resumed after the phrase is
        // saved.
        org.robolectric.android.controller.ActivityController<com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity> controller =
                Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity.class, intent).setup();
        Activity screen = controller.get();
        until("the empty group", () -> screen.findViewById(R.id.fl_frame).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_add_cate).performClick();
        // The add button starts the editor, which is built from that exact Intent.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.et_common_use)).setText("饭后半小时服药");
        editor.findViewById(R.id.tv_common_use_save).performClick();
        until("saved and closed", editor::isFinishing);
        assertEquals(group.groupId, BackendServer.shared().db.find("quickContents", "commonContent", "饭后半小时服药").get("groupId").getAsLong());

        // The new phrase is expected to appear only after the screen resumes and loads again.
        controller.pause().resume();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.reply_view);
        until("the phrase is listed", () -> shows(list, "饭后半小时服药"));
    }

    @Test
    public void quickReplyGroupsPickedInManageModeAreDeleted() throws Exception {
        assertEquals(Boolean.TRUE, TestSession.await(new com.jd.dh.app.api.yz.inquire.YZInquireRepository().saveGroup("待删分组")));
        Intent intent = started(() -> Navigater.openManageReplyGroups(RuntimeEnvironment.getApplication()));
        Activity screen = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.reply_view);
        until("the group is listed", () -> shows(list, "待删分组"));

        TextView manage = textView(screen.findViewById(R.id.base_toolbar), "管理");
        manage.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_bootm_quick_reply_layout).getVisibility());
        screen.findViewById(R.id.ll_all_check).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        TestSession.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_tvDialogRight).performClick();
        long me = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        until("the doctor's groups are gone", () -> BackendServer.shared().db.where("quickGroups", "doctorId", me).isEmpty());
        until("the empty state", () -> screen.findViewById(R.id.fl_frame).getVisibility() == View.VISIBLE);
    }

    @Test
    public void quickReplyPhraseIsEditedInPlace() throws Exception {
        com.jd.dh.app.api.yz.inquire.YZInquireRepository repository = new com.jd.dh.app.api.yz.inquire.YZInquireRepository();
        assertEquals(Boolean.TRUE, TestSession.await(repository.saveGroup("复诊提醒")));
        long groupId = BackendServer.shared().db.find("quickGroups", "groupName", "复诊提醒").get("groupId").getAsLong();
        assertEquals(Boolean.TRUE, TestSession.await(repository.saveGroupContent("一周后复诊", groupId)));
        JsonObject phrase = BackendServer.shared().db.find("quickContents", "commonContent", "一周后复诊");
        com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse model = new com.jd.dh.app.api.yz.bean.response.QuickReplyGroupContentListResponse();
        model.commonContentId = phrase.get("commonContentId").getAsLong();
        model.groupId = groupId;
        model.commonContent = "一周后复诊";

        // The phrase model is passed so the editor opens with the existing text filled in.
        Intent intent = started(() -> Navigater.openEditCommonUse(RuntimeEnvironment.getApplication(), String.valueOf(groupId), model, 2));
        Activity editor = Robolectric.buildActivity(com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity.class, intent).setup().get();
        TextView input = editor.findViewById(R.id.et_common_use);
        assertEquals("一周后复诊", input.getText().toString());
        input.setText("两周后复诊");
        editor.findViewById(R.id.tv_common_use_save).performClick();
        until("saved and closed", editor::isFinishing);
        // Checks the same record object fetched before the edit. The count of 1 shows the edit
        // changed the phrase in place instead of adding a second one.
        assertEquals("两周后复诊", phrase.get("commonContent").getAsString());
        assertEquals(1, BackendServer.shared().db.where("quickContents", "groupId", groupId).size());
    }

    /** The text view under the group that shows the text. */
    static TextView textView(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return (TextView) child;
            if (child instanceof android.view.ViewGroup) {
                TextView found = textView((android.view.ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a view under the group shows the text. */
    static boolean shows(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return true;
            if (child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, text)) return true;
        }
        return false;
    }

    /** The patient side of the platform: posts to the stand-in and returns the record it made. */
    static JsonObject patientPosts(String path, String json) throws Exception {
        // Writing a body makes HttpURLConnection send a POST. A non-2xx reply throws from
        // getInputStream, and on success only the reply's data object is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    static long postDiag(String name, int diagType, boolean toMe) throws Exception {
        // With toMe false, doctorPhone is left out of the JSON, so the diag is not sent to the
        // logged-in doctor.
        String doctor = toMe ? ",\"doctorPhone\":\"" + TestSession.PHONE + "\"" : "";
        return patientPosts("/stand-in/diag", "{\"name\":\"" + name + "\",\"diagType\":" + diagType
                + ",\"description\":\"头痛三天\"" + doctor + "}").get("diagId").getAsLong();
    }

    /** The intent a Navigater call starts. */
    static Intent started(Runnable navigation) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity returns the next Intent started on the application, so the
        // assertion fails if the navigation started nothing.
        navigation.run();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        // Waits at most 15 seconds of wall time. Each round runs TestSession's idle work, advances
        // the main looper by 100 ms, and then checks the condition; an exception thrown by the
        // condition ends the wait at once.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }

    static JsonObject diagRecord(long diagId) throws Exception {
        return BackendServer.shared().db.find("diags", "diagId", diagId);
    }
}
