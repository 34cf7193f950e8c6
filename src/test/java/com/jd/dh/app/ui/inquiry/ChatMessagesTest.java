/*
 * Checks the inquiry chat screens against the BackendServer backend and an ImTestSession IM
 * session. Before each test the doctor logs in, and an inquiry is posted for a patient with a
 * unique name; its diagId and patientId are read back from the stored diag row. Server-backed
 * tests put messages into the imMessages table, log the IM session in, open a screen and then poll
 * with until, which pumps IM traffic, runs TestSession's pending work and advances the main looper
 * until a condition holds or 15 seconds pass. The other tests skip the server and feed
 * ChattingMessageAdapter with packets built by arrived, then check the row kinds and views it
 * gives. MyInfo.mMy is static, so tests that depend on the doctor's side set it themselves.
 */
package com.jd.dh.app.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jd.dh.app.ui.rx.RxJobsTest.patientPosts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.dh.app.ui.inquiry.view.UIUtilMessageList;
import com.jd.dh.app.widgets.CircleProgressImageView;
import jd.cdyjy.inquire.ui.ChatList.PullToTopLoadListView;
import jd.cdyjy.jimcore.tcp.ImTestSession;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.yz.diag.YZDiagRepository;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragmentNew;
import com.jd.dh.app.ui.inquiry.fragment.PatientFileFragment;
import com.jd.yz.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jd.cdyjy.inquire.util.DateTimeUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import standin.backend.BackendServer;

/** The chat's message list and its side pages (patient file, cases), against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {
    /**
     * The pin that arrived treats as the doctor's: packets from it are addressed to patient_1, all
     * others to it, and it is the owner pin passed to convertToTbChatMsg.
     */
    private static final String DOCTOR_PIN = "doctor_pin";

    /**
     * One IM session per test instance; until pumps it on each poll, and tearDown stops it.
     */
    private final ImTestSession im = new ImTestSession();
    private long diagId;
    private long patientId;
    /**
     * Made unique with nanoTime, so pages can be matched by name even when the server still holds
     * inquiries from earlier tests.
     */
    private String patientName;

    @Before
    public void logInWithAnInquiry() throws Exception {
        TestSession.logIn();
        // the refresh defaults (header, footer) that AppInitImpl sets for every list after consent
        java.lang.reflect.Method refreshDefaults = com.jd.dh.app.hotfix.AppInitImpl.class.getDeclaredMethod("initSmartRefreshLayout");
        // initSmartRefreshLayout is private, so it is reached by reflection and run once per test
        // on a fresh AppInitImpl.
        refreshDefaults.setAccessible(true);
        refreshDefaults.invoke(new com.jd.dh.app.hotfix.AppInitImpl());
        patientName = "孙七" + System.nanoTime();
        // Posts the inquiry as a patient of the doctor with TestSession.PHONE; the returned diagId
        // then finds the stored diag row, which holds the patientId the server assigned.
        diagId = patientPosts("/stand-in/diag", "{\"name\":\"" + patientName + "\",\"age\":36,\"diagType\":1,"
                + "\"description\":\"失眠\",\"doctorPhone\":\"" + TestSession.PHONE + "\"}").get("diagId").getAsLong();
        patientId = BackendServer.shared().db.find("diags", "diagId", diagId).get("patientId").getAsLong();
    }

    @After
    public void tearDown() {
        im.stop();
    }

    @Test
    public void chatShowsEachKindOfMessageOfTheInquiry() throws Exception {
        // Sets the inquiry to status 3 and waits for the call to report true before anything is
        // stored.
        assertEquals(Boolean.TRUE, TestSession.await(new YZDiagRepository().updatediagStatus(diagId, 3, null, -1)));
        JsonObject diag = BackendServer.shared().db.find("diags", "diagId", diagId);
        // The pins come from the diag row, so the stored messages carry the sender and receiver
        // the server gave this inquiry.
        String patientPin = diag.get("userPin").getAsString();
        String doctorPin = diag.get("doctorPin").getAsString();
        // what the IM server keeps of the session: the patient's text, picture and voice, the doctor's
        // prescription card, and a notice of the platform a while later
        stored(diag, 1, "10:00:00", patientPin, doctorPin, "{\"type\":\"text\",\"content\":\"医生，我头疼\"}");
        stored(diag, 2, "10:00:30", patientPin, doctorPin, "{\"type\":\"image\",\"content\":\"\",\"url\":\"http://127.0.0.1:1/a.jpg\",\"width\":\"300\",\"height\":\"200\"}");
        stored(diag, 3, "10:01:00", patientPin, doctorPin, "{\"type\":\"voice\",\"content\":\"\",\"url\":\"http://127.0.0.1:1/a.amr\",\"duration\":\"5\"}");
        stored(diag, 4, "10:02:00", doctorPin, patientPin, "{\"type\":\"template2\",\"content\":\"\",\"template\":{\"nativeId\":\"00010002\"},"
                + "\"data\":{\"rxId\":\"123\",\"cause\":\"偏头痛\"}}");
        stored(diag, 5, "10:10:00", patientPin, doctorPin, "{\"type\":\"text\",\"render\":\"sys\",\"content\":\"患者已支付\"}");
        // The session logs in only after all five messages are in the table, so the chat gets them
        // from the session's history.
        im.logIn();

        InquireBean bean = new InquireBean();
        bean.setDiagId(diagId);
        bean.setPatientId(patientId);
        // gotoChattingActivity only starts an intent; that intent is taken from the shadow
        // application to build the activity, so the screen gets exactly the extras the app passes.
        ChattingActivity.gotoChattingActivity(RuntimeEnvironment.getApplication(), bean);
        Activity screen = Robolectric.buildActivity(ChattingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        until("the dialogue page", () -> screen.findViewById(R.id.xplist) != null);
        ListView list = ((PullToTopLoadListView) screen.findViewById(R.id.xplist)).getListView();
        // Waits for the system notice, the last message stored, so the whole history is in the
        // adapter before kinds are compared.
        until("the session's messages", () -> list.getAdapter() != null && kinds(list).contains(CoreCommonUtils.MSG_TYPE_TIP_GLOBAL));
        // kinds returns a new list, so removing entries from it leaves the adapter untouched.
        java.util.List<Integer> messages = kinds(list);
        // the inquiry's opening, posted now, goes by its time before or after those stored at 10:00
        messages.removeAll(java.util.Arrays.asList(CoreCommonUtils.MSG_TYPE_DATE_TIME, 26, CoreCommonUtils.MSG_TYPE_LEFT_TEMPLATE_DIAG));
        // With time rows, the inquiry's opening entries and kind 26 removed, the five stored
        // messages appear in stored order: the patient's three on the left, the doctor's
        // prescription card on the right, the system notice last.
        assertEquals("in the session's order", java.util.Arrays.asList(CoreCommonUtils.MSG_TYPE_LEFT_TEXT, CoreCommonUtils.MSG_TYPE_LEFT_IMAGE,
                CoreCommonUtils.MSG_TYPE_LEFT_VOICE, CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_RX, CoreCommonUtils.MSG_TYPE_TIP_GLOBAL), messages);
        // kinds is read again here because messages had its time rows removed.
        assertTrue("a time row", kinds(list).contains(CoreCommonUtils.MSG_TYPE_DATE_TIME));

        assertTrue(shows(row(list, CoreCommonUtils.MSG_TYPE_LEFT_TEXT), "医生，我头疼"));
        assertNotNull("the picture", row(list, CoreCommonUtils.MSG_TYPE_LEFT_IMAGE).findViewById(R.id.chat_message_content_left_picture_msg_iv));
        // The voice row shows the duration followed by a double quote, e.g. duration "5" is shown
        // as 5".
        assertTrue("the voice's length", shows(row(list, CoreCommonUtils.MSG_TYPE_LEFT_VOICE), "5\""));
        ViewGroup card = row(list, CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_RX);
        assertTrue("the prescription card", shows(card, "偏头痛") && shows(card, "查看处方"));
        assertTrue(shows(row(list, CoreCommonUtils.MSG_TYPE_TIP_GLOBAL), "患者已支付"));

        // Waits in wall-clock time, not looper time, before the card is clicked.
        Thread.sleep(600);
        card.findViewById(R.id.right_item_diag_click).performClick();
        // The card's rxId "123" comes out as the long extra yz_rx_id of the activity the click
        // starts.
        assertEquals(123L, shadowOf(screen).getNextStartedActivity().getLongExtra("yz_rx_id", 0));
    }

    /** The phone record card's ring, as its row inflates it: a tick of 150 ms draws one step; paused or stopped, no tick is left. */
    @Test
    public void phoneRecordRingAdvancesOneStepATickAndHoldsWhenPaused() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated from the row's layout so the ring carries the attributes that layout gives it
        // rather than the view's defaults.
        CircleProgressImageView ring = android.view.LayoutInflater.from(screen)
                .inflate(R.layout.chatting_msg_list_item_right_phone_record_white, null)
                .findViewById(R.id.chat_message_phone_record_picture);
        // 1500 ms in ticks of 150 ms makes ten steps, so one tick adds 360 / 10 = 36 degrees of
        // sweep.
        ring.setDuration(1500);
        // The start, stop, start sequence checks that stop leaves no tick queued; a leftover tick
        // from the first start would fire too and push the sweep to 72 within the same 150 ms.
        ring.start();
        ring.stop();
        ring.start();
        // Advances only the main looper's clock, by exactly one tick.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertEquals("one step of ten", 36f, drawn(ring).getDrawnArc(0).sweepAngle, 0.01f);
        // The shadow canvas description lists what was drawn, and while running that includes the
        // stop icon.
        assertTrue("the stop icon", drawn(ring).getDescription().contains("ic_quick_inquiry_phone_stop"));

        ring.pause();
        // One second is more than six ticks, yet the paused ring keeps its 36 degrees and shows
        // the play icon.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(36f, drawn(ring).getDrawnArc(0).sweepAngle, 0.01f);
        assertTrue("the play icon", drawn(ring).getDescription().contains("ic_quick_inquiry_phone_play"));
    }

    @Test
    public void phoneRecordRingWrapsToItsOwnSizeInAWideParent() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressImageView ring = new CircleProgressImageView(screen);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(screen);
        // -2 is WRAP_CONTENT for both width and height.
        parent.addView(ring, new android.widget.FrameLayout.LayoutParams(-2, -2));
        // With an exact 500 by 500 parent and wrap_content, FrameLayout hands the ring an AT_MOST
        // 500 spec, so it must choose its own size of 200 instead of filling the parent.
        parent.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        assertEquals(200, ring.getMeasuredWidth());
        assertEquals(200, ring.getMeasuredHeight());
    }

    /**
     * Draws the view onto a fresh 100 by 100 bitmap canvas and returns its shadow, which records
     * the arcs and bitmaps drawn; each call draws again, so it reflects the ring's current state.
     */
    private static org.robolectric.shadows.ShadowCanvas drawn(View ring) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void patientFilePageShowsTheFileAndTheDoctorsRemark() throws Exception {
        // The remark is saved before the page opens, and the page shows it in parentheses.
        TestSession.await(new YZDiagRepository().savePatientRemark(patientId, "青霉素过敏"));
        InquiryDetailEntity detail = new InquiryDetailEntity();
        detail.diagId = diagId;
        detail.patientId = patientId;
        // the chat's pager puts the page up as its first tab
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before findViewById
        // runs.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChattingPatientFileFragmentNew.newInstance(detail)).commitNow();

        TextView name = host.findViewById(R.id.patientName);
        // The name arrives from a network load, so the test polls until it matches this test's
        // patient.
        until("the patient's file", () -> patientName.equals(name.getText().toString()));
        assertEquals("36岁", ((TextView) host.findViewById(R.id.patientAge)).getText().toString());
        assertEquals(host.getString(R.string.app_gender_male), ((TextView) host.findViewById(R.id.patientSex)).getText().toString());
        // The join time is the diag row's orderTime after a fixed label prefix.
        assertEquals("加入时间: " + BackendServer.shared().db.find("diags", "diagId", diagId).get("orderTime").getAsString(),
                ((TextView) host.findViewById(R.id.patient_file_create_time)).getText().toString());
        assertEquals("(青霉素过敏)", ((TextView) host.findViewById(R.id.patient_info_remark)).getText().toString());
    }

    @Test
    public void eachPatientFilePageLoadsItsOwnPatient() throws Exception {
        InquiryDetailEntity mine = new InquiryDetailEntity();
        mine.patientId = patientId;
        InquiryDetailEntity other = new InquiryDetailEntity();
        // Posts a second inquiry for another patient and takes that patient's id from its stored
        // diag row.
        other.patientId = BackendServer.shared().db.find("diags", "diagId", patientPosts("/stand-in/diag", "{\"name\":\"周八"
                + System.nanoTime() + "\",\"diagType\":1,\"doctorPhone\":\"" + TestSession.PHONE + "\"}").get("diagId").getAsLong()).get("patientId").getAsLong();
        // this chat's pages, then another chat's, made before this chat's are shown
        androidx.fragment.app.Fragment[] pages = {ChattingPatientFileFragmentNew.newInstance(mine), PatientFileFragment.newInstance(mine)};
        // Pages for the other patient are created after this chat's, yet each of this chat's
        // pages, shown in its own host, must still load patientName.
        ChattingPatientFileFragmentNew.newInstance(other);
        PatientFileFragment.newInstance(other);
        for (androidx.fragment.app.Fragment page : pages) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            TextView name = host.findViewById(R.id.patientName);
            until("the page's own patient", () -> patientName.equals(name.getText().toString()));
        }
    }

    @Test
    public void casesPageOpensThePatientsCaseList() throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        // as the chat's pager hands the page its patient
        args.putLong("yz_or_patientid", patientId);
        com.jd.dh.app.ui.inquiry.fragment.PatientCasesFragment cases = new com.jd.dh.app.ui.inquiry.fragment.PatientCasesFragment();
        cases.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cases).commitNow();
        // The page's WebView from the fragment's layout; its URL is null until the fragment loads
        // the case list.
        com.tencent.smtt.sdk.WebView page = host.findViewById(R.id.webview);
        until("the case list", () -> page.getUrl() != null);
        // The URL must end with the patient's id, e.g. .../doctor/case/list/42 for patient 42; the
        // URL doubles as the failure message.
        assertTrue(page.getUrl(), page.getUrl().endsWith("/doctor/case/list/" + patientId));
    }

    @Test
    public void messagesGoToTheDoctorsOrThePatientsSideByKind() {
        // Sets the static current user to the doctor's pin before any packet is converted.
        MyInfo.mMy = new jd.cdyjy.jimcore.core.tcp.UserInfo();
        MyInfo.mMy.pin = DOCTOR_PIN;
        // (the patient's side, a doctor's card and a system notice show in chatShowsEachKindOfMessageOfTheInquiry)
        assertEquals(CoreCommonUtils.MSG_TYPE_RIGHT_TEXT, arrived(DOCTOR_PIN, "text", "您好", null).msgType);
        assertEquals(CoreCommonUtils.MSG_TYPE_RIGHT_VOICE, arrived(DOCTOR_PIN, "voice", "", null).msgType);
        // a prescription card, whoever it comes from
        assertEquals(CoreCommonUtils.MSG_TYPE_RIGHT_TEMPLATE_RX, arrived("patient_1", "template2", "", CoreCommonUtils.MSG_KIND_RX).msgType);
        // a kind the chat cannot show is dropped by the receiver
        assertFalse(CoreCommonUtils.isValidMsg(arrived("patient_1", "file", "", null)));
    }

    @Test
    public void timeRowsLabelTheTimeAndSeparateMessagesMoreThanThreeMinutesApart() {
        TbChatMessages msg = new TbChatMessages();
        msg.msgid = "m1";
        // The server time's characters 11 to 15 are the hour and minute; e.g. a datetime ending in
        // 10:00:59 gives the label 10:00.
        msg.datetime = DateTimeUtils.getServerTime();
        TbChatMessages time = MessageFactory.createTimeMsg(msg);
        assertEquals(CoreCommonUtils.MSG_TYPE_DATE_TIME, time.msgType);
        assertFalse("a time row is not a message", CoreCommonUtils.isRealMsg(time));
        assertEquals("today's messages show the hour", msg.datetime.substring(11, 16), time.showDatetime);

        // 10:00:59 to 10:03:00 is 2 min 1 s apart and counts as within three minutes; 10:00:00 to
        // 10:04:00 is 4 minutes and does not.
        assertTrue(DateTimeUtils.compareDatetimeBetween3Minutes("2024-05-01 10:00:59", "2024-05-01 10:03:00"));
        assertFalse(DateTimeUtils.compareDatetimeBetween3Minutes("2024-05-01 10:00:00", "2024-05-01 10:04:00"));
    }

    @Test
    public void revokedMessagesBecomeARevokeRowThatOnlyTextsCanReEdit() {
        ChattingMessageAdapter adapter = adapter();
        TbChatMessages text = arrived("patient_1", "text", "hello", null);
        TbChatMessages image = arrived("patient_1", "image", "", null);
        // The first message is added without a notify and the second with one; both must end up
        // among the adapter's items.
        adapter.addChatMsgNoNotify(text);
        adapter.addChatMsg(image);
        // A last argument of 13 turns the text into MSG_TYPE_REVOKED, and the call reports true
        // for it.
        assertTrue(adapter.updateItemSendState(text.msgid, 0, 13));
        adapter.updateItemSendState(image.msgid, 0, 13);
        assertEquals(CoreCommonUtils.MSG_TYPE_REVOKED, text.msgType);
        // The revoked text's row shows the re-edit control, while the revoked image's row hides
        // it.
        assertEquals(View.VISIBLE, render(adapter, text).findViewById(R.id.right_item_diag_click).getVisibility());
        assertEquals(View.GONE, render(adapter, image).findViewById(R.id.right_item_diag_click).getVisibility());
    }

    @Test
    public void messagesGetATimeRowOnlyAfterThreeMinutesAndArriveOnce() {
        ChattingMessageAdapter adapter = adapter();
        // arrived stamps every packet with 10:00:00, so first is at that time.
        TbChatMessages first = arrived("patient_1", "text", "一", null);
        adapter.addChatMsgNoNotify(first);
        TbChatMessages soon = arrived("patient_1", "text", "二", null);
        // 10:02:59 is 2 min 59 s after first, within three minutes, so no kind-12 entry goes
        // before soon.
        soon.datetime = "2024-05-01 10:02:59";
        adapter.addChatMsg(soon);
        TbChatMessages later = arrived("patient_1", "text", "三", null);
        // 10:06:30 is 3 min 31 s after soon, so a kind-12 entry goes before later.
        later.datetime = "2024-05-01 10:06:30";
        adapter.addChatMsg(later);
        // The same message, with the same msgid, is added again and must not appear twice.
        adapter.addChatMsg(later);
        java.util.List<Integer> kinds = new java.util.ArrayList<>();
        for (Object o : adapter.items()) kinds.add(((TbChatMessages) o).msgType);
        // Five items: the kind-12 entry ahead of first, first and soon (7), the kind-12 entry
        // ahead of later, then later (7) only once.
        assertEquals(java.util.Arrays.asList(12, 7, 7, 12, 7), kinds);
    }

    @Test
    public void doctorsMessagesShowTheirSendingState() {
        MyInfo.mMy = new jd.cdyjy.jimcore.core.tcp.UserInfo();
        MyInfo.mMy.pin = DOCTOR_PIN;
        ChattingMessageAdapter adapter = adapter();
        TbChatMessages text = arrived(DOCTOR_PIN, "text", "多喝水", null);
        adapter.addChatMsgNoNotify(text);
        // State 2 shows the progress bar on the doctor's text.
        text.state = 2;
        assertEquals(View.VISIBLE, render(adapter, text).findViewById(R.id.chat_message_right_send_pb).getVisibility());
        // Updates by msgid; a state of 4 shows the failure icon and hides the progress bar, and a
        // state of 3 then hides the failure icon again.
        adapter.updateItemSendState(text.msgid, 9, 4);
        View failed = render(adapter, text);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.chat_message_right_send_fail_iv).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.chat_message_right_send_pb).getVisibility());
        adapter.updateItemSendState(text.msgid, 9, 3);
        assertEquals(View.GONE, render(adapter, text).findViewById(R.id.chat_message_right_send_fail_iv).getVisibility());
        // a late failure report does not undo a finished send
        assertFalse(adapter.updateItemSendState(text.msgid, 9, 4));
        assertEquals(3, text.state);
    }

    /** The chat list's adapter as the dialogue page sets it up. */
    private static ChattingMessageAdapter adapter() {
        // Each call builds a new FragmentActivity host, so adapters never share views or state
        // across tests.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InquiryDetailEntity detail = new InquiryDetailEntity();
        detail.patient = new com.jd.dh.app.Bean.Patient();
        UIUtilMessageList list = new UIUtilMessageList(activity, new PullToTopLoadListView.ChattingListCallback() {
            @Override
            public void onTopRefresh() {
            }

            @Override
            public void onBottomLoad() {
            }
        });
        // Built for patient_1 with an empty Patient in the detail and a list whose refresh
        // callbacks do nothing.
        return new ChattingMessageAdapter(activity, "patient_1", null, "1", false, list, detail);
    }

    private static View render(ChattingMessageAdapter adapter, TbChatMessages msg) {
        // Finds the message's position by msgid and inflates its row with no recycled view, so
        // each call reflects the message's current state.
        int i = adapter.findMsgIndex(msg.msgid);
        return adapter.getView(i, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static java.util.List<Integer> kinds(ListView list) {
        java.util.List<Integer> kinds = new java.util.ArrayList<>();
        // Collects getItemViewType for every position, in list order, into a new list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) kinds.add(list.getAdapter().getItemViewType(i));
        return kinds;
    }

    /** The row the list shows for the first item of that kind. */
    private static ViewGroup row(ListView list, int kind) {
        // Uses the first position holding that kind and inflates its row without a recycled view.
        return (ViewGroup) list.getAdapter().getView(kinds(list).indexOf(kind), null, list);
    }

    /** A message of the session as the IM server keeps it (and hands out when the chat pulls its history). */
    private static void stored(JsonObject diag, long mid, String time, String from, String to, String body) throws Exception {
        // Builds the message JSON with a fresh message id and the given sender pin, receiver pin
        // and body.
        JsonObject m = JsonParser.parseString("{\"id\":\"" + MessageFactory.createMsgId() + "\",\"type\":\"chat_message\",\"ver\":\"4.3\","
                + "\"from\":{\"app\":\"im\",\"pin\":\"" + from + "\",\"clientType\":\"android\"},\"to\":{\"pin\":\"" + to + "\"},"
                + "\"body\":" + body + "}").getAsJsonObject();
        // mid is offset by 900000, so messages 1 to 5 get mids 900001 to 900005 in the order they
        // were stored.
        m.addProperty("mid", 900000 + mid);
        // The first 11 characters of server time (today's date and a space) are joined with the
        // given time, so every message falls on today.
        m.addProperty("datetime", DateTimeUtils.getServerTime().substring(0, 11) + time);
        // The sid ties the message to the inquiry's IM session.
        m.add("sid", diag.get("sid"));
        BackendServer.shared().db.table("imMessages").add(m);
    }

    /** A chat_message packet as the IM server sends it, in the form the IM core stores it. */
    private static TbChatMessages arrived(String fromPin, String type, String content, String template) {
        TcpDownMessageChat packet = new TcpDownMessageChat();
        packet.id = MessageFactory.createMsgId();
        packet.type = "chat_message";
        // Every packet gets the same fixed time; tests that care set datetime after conversion.
        packet.datetime = "2024-05-01 10:00:00";
        packet.from = new BaseMessage.BaseKey("patient_app", fromPin, "android");
        // Packets from the doctor go to patient_1; all others go to the doctor.
        packet.to = new BaseMessage.BaseKey(null, fromPin.equals(DOCTOR_PIN) ? "patient_1" : DOCTOR_PIN, null);
        TcpDownMessageChat.Body body = new TcpDownMessageChat.Body();
        body.type = type;
        body.content = content;
        // A template is attached only when a nativeId is given, e.g. MSG_KIND_RX for a
        // prescription card.
        if (template != null) {
            body.template = new TcpDownMessageChat.Template();
            body.template.nativeId = template;
        }
        packet.mBody = body;
        // Converted with the doctor as the local pin, the form in which the IM core stores a
        // received packet.
        return TbChatMessages.convertToTbChatMsg(DOCTOR_PIN, packet);
    }

    static boolean shows(ViewGroup group, String text) {
        // Depth-first search of the view tree for a TextView whose text contains the given text;
        // false comes back only after every child has been searched.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().contains(text)) return true;
            if (child instanceof ViewGroup && shows((ViewGroup) child, text)) return true;
        }
        return false;
    }

    void until(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 s of wall-clock time. Each round pumps the IM session, runs
        // TestSession's pending work, advances the main looper 100 ms and then checks the
        // condition. A condition that throws ends the wait with that exception, and one that never
        // holds ends in an AssertionError naming what was awaited.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            im.pump();
            TestSession.idle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }
}
