/*
 * Robolectric tests of the main screen's inquiry tab, run against the in-process backend from
 * BackendServer.shared(). Each test first creates its inquiries through the helpers: postDiag
 * plays the patient over HTTP, and setStatus rewrites the stored row's diagStatus and
 * diagnoseStatus directly. It then opens MainActivity on the inquiry tab, polls with until until
 * shows or row find the expected text, and clicks rows to check the activities they start. Every
 * MainActivity a test builds is kept in opened and destroyed in closeMain. The backend's rows are
 * never cleared between tests, so each test tags its own inquiries with unique names.
 */
package jd.cdyjy.inquire.ui;

import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jd.dh.app.TestSession.row;
import static com.jd.dh.app.TestSession.shows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.ui.inquiry.ChatJobsTest;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseQuickAdapter;
import com.jd.yz.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jd.cdyjy.inquire.ui.adapter.InquireListRecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The main tab's inquiry lists (waiting, in progress, finished) filled from the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class InquiryListsTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test, consenting first and then logging in, so the tab loads the
        // signed-in doctor's inquiries; postDiag addresses new inquiries to that doctor through
        // TestSession.PHONE.
        TestSession.consented();
        TestSession.logIn();
    }

    @Test
    public void theThreeListsShowTheDoctorsInquiriesByStatus() throws Exception {
        // The suffix from unique keeps these rows apart from rows with the same prefix that
        // earlier tests left in the shared backend.
        String waiting = unique("候诊");
        String doing = unique("诊中");
        String done = unique("完诊");
        postDiag(waiting);
        // A freshly posted inquiry stays in the waiting list. Progress 2 with status 3 puts one in
        // the list in progress, and progress 3 with status 5 puts one in the finished list.
        setStatus(postDiag(doing), 2, 3);
        setStatus(postDiag(done), 3, 5);

        MainActivity main = inquiryTab();
        until("the waiting list", () -> shows(list(main, FragmentWaitingInquire.class), waiting));
        until("the list in progress", () -> shows(list(main, FragmentInquiring.class), doing));
        until("the finished list", () -> shows(list(main, FragmentCompleteInquire.class), done));
        TextView left = row(list(main, FragmentWaitingInquire.class), waiting).findViewById(R.id.timeLimitTip);
        // Only the prefix of the time-left text is fixed, so the rest of the text may vary between
        // runs.
        assertTrue("the time left to answer", left.getVisibility() == View.VISIBLE && left.getText().toString().startsWith("剩余23"));
        assertEquals("the patient's age", "30岁", ((TextView) row(list(main, FragmentWaitingInquire.class), waiting).findViewById(R.id.patientAge)).getText().toString());
        // Each inquiry must appear in exactly one list, so these check that it is absent from a
        // list it does not belong to.
        assertFalse(shows(list(main, FragmentWaitingInquire.class), doing));
        assertFalse(shows(list(main, FragmentInquiring.class), done));
    }

    @Test
    public void aRowInProgressOpensItsChat() throws Exception {
        String name = unique("聊天");
        long diagId = postDiag(name);
        setStatus(diagId, 2, 3);

        MainActivity main = inquiryTab();
        RecyclerView list = list(main, FragmentInquiring.class);
        until("the row", () -> shows(list, name));
        View row = row(list, name);
        Thread.sleep(600);
        row.findViewById(R.id.inquire_detail_tv).performClick();
        // Robolectric records started activities instead of launching them. The recorded intent
        // must name ChattingActivity and carry this row's diag id.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(diagId, chat.getLongExtra(ChattingActivity.KEY_DIAG_ID, 0));
    }

    @Test
    public void aPatientsNewMessageShowsOnTheRowLiveAndAfterAReload() throws Exception {
        // A live IM session logged in for the test. The finally block stops it even when an
        // assertion fails.
        jd.cdyjy.jimcore.tcp.ImTestSession im = new jd.cdyjy.jimcore.tcp.ImTestSession();
        im.logIn();
        try {
            String name = unique("留言");
            long diagId = postDiag(name);
            setStatus(diagId, 2, 3);
            MainActivity main = inquiryTab();
            RecyclerView list = list(main, FragmentInquiring.class);
            until("the row", () -> shows(list, name));
            JsonObject d = BackendServer.shared().db.find("diags", "diagId", diagId);
            // Sends a chat message from the patient's pin to the doctor's pin in this inquiry's
            // session, with all three values read from the stored diag row.
            post("/stand-in/im/send", "{\"from\":\"" + d.get("userPin").getAsString() + "\",\"to\":\"" + d.get("doctorPin").getAsString()
                    + "\",\"sid\":\"" + d.get("sid").getAsString() + "\",\"content\":\"今天好多了\"}");
            until("the message on the open list", () -> {
                im.pump();
                // The row shows the newest message as name, a full-width colon and the text, plus
                // a counter of new messages. im.pump() runs on each poll before the check.
                return shows(list, name + "：今天好多了") && shows(list, "1条新消息");
            });

            // A second MainActivity, also added to opened, loads the list again. This checks the
            // message and its counter after a fresh load, not only as the live update showed them.
            RecyclerView reloaded = list(inquiryTab(), FragmentInquiring.class);
            until("the message after a reload", () -> shows(reloaded, name + "：今天好多了") && shows(reloaded, "1条新消息"));
        } finally {
            im.stop();
        }
    }

    @Test
    public void messagesReadInTheOpenChatAreNotNewOnTheRow() throws Exception {
        jd.cdyjy.jimcore.tcp.ImTestSession im = new jd.cdyjy.jimcore.tcp.ImTestSession();
        im.logIn();
        try {
            String name = unique("已读");
            long diagId = postDiag(name);
            setStatus(diagId, 2, 3);
            MainActivity main = inquiryTab();
            RecyclerView list = list(main, FragmentInquiring.class);
            until("the row", () -> shows(list, name));
            Thread.sleep(600);
            row(list, name).findViewById(R.id.inquire_detail_tv).performClick();
            // Builds the chat from the intent the row click recorded, so it opens on this inquiry.
            org.robolectric.android.controller.ActivityController<ChattingActivity> chat =
                    Robolectric.buildActivity(ChattingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            View dialogue = chat.get().getWindow().getDecorView();
            // 咳嗽一周 is the description postDiag sends, so finding it shows the chat's history has
            // loaded.
            im.until("the chat's history", () -> ChatJobsTest.find(dialogue, "咳嗽一周") != null);
            JsonObject d = BackendServer.shared().db.find("diags", "diagId", diagId);
            for (String text : new String[]{"今天好多了", "还有点咳"}) {
                post("/stand-in/im/send", "{\"from\":\"" + d.get("userPin").getAsString() + "\",\"to\":\"" + d.get("doctorPin").getAsString()
                        + "\",\"sid\":\"" + d.get("sid").getAsString() + "\",\"content\":\"" + text + "\"}");
            }
            im.until("both read in the chat", () -> ChatJobsTest.find(dialogue, "还有点咳") != null);
            // The chat is torn down before the row is checked. Both messages arrived while it was
            // open, so the counter must stay hidden.
            chat.pause().stop().destroy();
            im.until("the row's newest message", () -> shows(list, name + "：还有点咳"));
            assertFalse("read in the open chat: not new", row(list, name).findViewById(R.id.msg_count_tv).isShown());
        } finally {
            im.stop();
        }
    }

    @Test
    public void aRowFinishedWithAReasonMovesToTheFinishedList() throws Exception {
        String name = unique("结诊");
        setStatus(postDiag(name), 2, 3);
        MainActivity main = inquiryTab();
        RecyclerView doing = list(main, FragmentInquiring.class);
        until("the row", () -> shows(doing, name));
        Thread.sleep(600);
        row(doing, name).findViewById(R.id.finish_tv).performClick();

        // Clicking finish starts the reason screen, which is built here from the recorded intent.
        BaseActivityHandleWithReason reasons = Robolectric.buildActivity(BaseActivityHandleWithReason.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup choices = reasons.findViewById(R.id.reasonLayout);
        until("the reasons", () -> shows(choices, "问诊完成"));
        // Clicks the reason whose text matches. The loop scans every child, so any duplicate entry
        // is clicked too.
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView reason = choices.getChildAt(i).findViewById(R.id.reason);
            if ("问诊完成".equals(reason.getText().toString())) reason.performClick();
        }
        reasons.findViewById(R.id.btn_submit).performClick();
        // Passes only once the row has left the list in progress and appears in the finished list.
        until("moved to the finished list", () -> !shows(doing, name) && shows(list(main, FragmentCompleteInquire.class), name));

        // its history: an ended inquiry has no time left to answer
        Thread.sleep(600);
        // Clicking the finished row's description opens a SingleFragmentActivity whose list holds
        // the inquiry's history.
        row(list(main, FragmentCompleteInquire.class), name).findViewById(R.id.illnessDescription).performClick();
        RecyclerView history = Robolectric.buildActivity(com.jd.dh.app.ui.SingleFragmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.recyclerView);
        until("the inquiry in its history", () -> row(history, name) != null);
        assertFalse(row(history, name).findViewById(R.id.timeLimitTip).isShown());
    }

    @Test
    public void pullToRefreshBringsANewInquiry() throws Exception {
        MainActivity main = inquiryTab();
        RecyclerView list = list(main, FragmentWaitingInquire.class);
        // Waits until the first load has finished, so the inquiry posted next cannot arrive with
        // it.
        until("the first load", () -> list.getAdapter() != null && !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        String name = unique("新到");
        postDiag(name);
        TestSession.idle();
        // After idling, the new inquiry is still not shown: the list does not update by itself.
        assertFalse(shows(list, name));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // SwipeRefreshLayout.setRefreshing(true) does not call the refresh listener. The test
        // reads the private listener and calls onRefresh, as a swipe gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until("the new inquiry", () -> shows(list, name));
    }

    @Test
    public void aFirstLoadThatFailsShowsTheErrorWhoseRefreshLoads() throws Exception {
        String name = unique("重试");
        postDiag(name);
        String server = System.getProperty("dh.server");
        MainActivity main;
        // Sends the app to an address where connections fail, so the first load of the waiting
        // list ends in the error view with its actionRefresh button.
        System.setProperty("dh.server", "http://127.0.0.1:1");
        try {
            main = inquiryTab();
            until("the error", () -> list(main, FragmentWaitingInquire.class).findViewById(R.id.actionRefresh) != null);
        } finally {
            // Restored in finally so the retry below, and later tests, reach the real backend
            // again.
            System.setProperty("dh.server", server);
        }
        RecyclerView list = list(main, FragmentWaitingInquire.class);
        // The retry runs after the address is restored, so this refresh loads the inquiry posted
        // at the start.
        list.findViewById(R.id.actionRefresh).performClick();
        until("the inquiry", () -> shows(list, name));
    }

    @Test
    public void finishedListLoadsTheNextPageAtItsEnd() throws Exception {
        for (int i = 0; i < 12; i++) {
            setStatus(postDiag(unique("翻页")), 3, 5);
        }
        // Counts every finished inquiry of the signed-in doctor, including those left by earlier
        // tests. The second page's size depends on that count.
        long doctorId = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        long finished = BackendServer.shared().db.where("diags", "doctorId", doctorId).stream()
                .filter(d -> d.get("diagStatus").getAsInt() == 3).count();

        MainActivity main = inquiryTab();
        RecyclerView list = list(main, FragmentCompleteInquire.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Pages hold 10 rows. Scrolling to the last row must then load the next page.
        until("the first page", () -> adapter.getData().size() == 10);
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The second page adds up to 10 more rows. With only this test's 12 finished inquiries the
        // total is 12; with 30 finished it stops at 20.
        until("the second page", () -> adapter.getData().size() == Math.min(finished, 20));
    }

    @Test
    public void pageCountCountsTheLastPartialPage() {
        Gson gson = new Gson();
        // Partial pages are rounded up, so 25 rows of 10 make 3 pages while 20 make 2. A zero
        // total gives 0, and a zero pageSize also gives 0 rather than failing on division.
        assertEquals(3, gson.fromJson("{\"total\":25,\"pageSize\":10}", InquirePageEntity.class).getTotalPage());
        assertEquals(2, gson.fromJson("{\"total\":20,\"pageSize\":10}", InquirePageEntity.class).getTotalPage());
        assertEquals(0, gson.fromJson("{\"total\":0,\"pageSize\":10}", InquirePageEntity.class).getTotalPage());
        assertEquals(0, gson.fromJson("{\"total\":5,\"pageSize\":0}", InquirePageEntity.class).getTotalPage());
    }

    @Test
    public void finishedRowsAreLabelledByHowTheyEnded() throws Exception {
        String refused = unique("拒诊");
        String quit = unique("退诊");
        String done = unique("结束");
        // In the finished list the label follows diagnoseStatus: 2 shows the refused text, 4 the
        // quit text and 5 the finished text.
        setStatus(postDiag(refused), 3, 2);
        setStatus(postDiag(quit), 3, 4);
        setStatus(postDiag(done), 3, 5);
        // A bean whose diagnoseStatus is 3, the status the tests give inquiries in progress, is
        // not counted as finished.
        assertFalse(InquireListRecyclerAdapter.isInquiryFinished(new Gson().fromJson("{\"diagnoseStatus\":3}", InquireBean.class)));

        MainActivity main = inquiryTab();
        RecyclerView list = list(main, FragmentCompleteInquire.class);
        assertEquals(main.getString(R.string.diag_stu_refused), label(list, refused));
        assertEquals(main.getString(R.string.diag_stu_quit), label(list, quit));
        assertEquals(main.getString(R.string.diag_stu_finish), label(list, done));
    }

    @Test
    public void acceptingAWaitingRowShowsThePatientsHistoryAndAcceptsThere() throws Exception {
        String name = unique("接诊");
        // An earlier, finished inquiry with the same name, so the patient's history holds two
        // inquiries.
        long earlier = postDiag(name);
        setStatus(earlier, 3, 5);
        long diagId = postDiag(name);

        MainActivity main = inquiryTab();
        RecyclerView waiting = list(main, FragmentWaitingInquire.class);
        until("the waiting row", () -> shows(waiting, name));
        Thread.sleep(600);
        row(waiting, name).findViewById(R.id.handle_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The waiting row's button opens the history detail fragment, named by class in the intent
        // extra.
        assertEquals("jd.cdyjy.inquire.ui.FragmentInquiryHistoryDetail", open.getStringExtra("fragment_class_name"));

        com.jd.dh.app.ui.SingleFragmentActivity detail = Robolectric.buildActivity(
                com.jd.dh.app.ui.SingleFragmentActivity.class, open).setup().get();
        RecyclerView history = detail.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) history.getAdapter();
        until("the patient's inquiries", () -> adapter.getData().size() == 2);
        // The newest inquiry comes first and the earlier one second.
        assertEquals(diagId, ((InquireBean) adapter.getData().get(0)).getDiagId());
        assertEquals(earlier, ((InquireBean) adapter.getData().get(1)).getDiagId());

        Thread.sleep(600);
        history.getChildAt(0).findViewById(R.id.accept_tv).performClick();
        JsonObject d = BackendServer.shared().db.find("diags", "diagId", diagId);
        // Polls the row object returned by find. The test relies on the backend updating that same
        // object, just as setStatus relies on its own edits being seen.
        until("the accept at the backend", () -> d.get("diagStatus").getAsInt() == 2);
        // Accepting sets the same pair setStatus uses for inquiries in progress: progress 2,
        // status 3.
        assertEquals(3, d.get("diagnoseStatus").getAsInt());
    }

    /**
     * Returns the rxStatus label of the named row, polling until the row is both in the adapter
     * and has a view.
     */
    private static String label(RecyclerView list, String name) throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        until("the row of " + name, () -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (name.equals(((InquireBean) adapter.getData().get(i)).getName())) {
                    // A RecyclerView only has views for rows on screen, so the row is scrolled to,
                    // and layout is run by idling, before row() can find its view.
                    list.scrollToPosition(i);
                    TestSession.idle();
                    return row(list, name) != null;
                }
            }
            return false;
        });
        return ((TextView) row(list, name).findViewById(R.id.rxStatus)).getText().toString();
    }

    /** The main screens a test opened: they listen to the EventBus until destroyed. */
    private final java.util.List<org.robolectric.android.controller.ActivityController<MainActivity>> opened = new java.util.ArrayList<>();

    @After
    public void closeMain() {
        // Destroys every screen the test opened, including the second one that the reload test
        // builds.
        for (org.robolectric.android.controller.ActivityController<MainActivity> c : opened) c.pause().stop().destroy();
    }

    /** The main screen on its inquiry tab. */
    private MainActivity inquiryTab() throws Exception {
        // The controller is added to opened before anything else can fail, so closeMain always
        // destroys it.
        opened.add(Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup());
        MainActivity main = opened.get(opened.size() - 1).get();
        // The button with id main_tab_education_ll is the one clicked to reach the inquiry tab.
        // Idling lets its pages create their views.
        main.findViewById(R.id.main_tab_education_ll).performClick();
        TestSession.idle();
        return main;
    }

    /** The list of one page of the inquiry tab. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> page) throws Exception {
        // The inquiry tab is the fragment tagged inquiry. Its pages are child fragments, and only
        // a page whose view exists is used.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("inquiry");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static String unique(String name) {
        // Appends the last five digits of System.nanoTime(), 0 to 99999; for example, 候诊 becomes
        // 候诊12345.
        return name + (System.nanoTime() % 100000);
    }

    /** The patient side opens an inquiry with the signed-in doctor. */
    private static long postDiag(String name) throws Exception {
        // The description 咳嗽一周 is the text the chat tests wait for in the history. The returned
        // diagId is taken from the response's data object.
        return post("/stand-in/diag", "{\"name\":\"" + name + "\",\"diagType\":10001,\"description\":\"咳嗽一周\",\"doctorPhone\":\""
                + TestSession.PHONE + "\"}").get("diagId").getAsLong();
    }

    /** The patient's side of the stand-in. */
    private static JsonObject post(String path, String json) throws Exception {
        // setDoOutput makes the request a POST. Reading the response throws for an HTTP error
        // status, which fails the test. The data object is returned, and callers may ignore it.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** The inquiry as the doctor left it earlier: its list (progress) and its detail status. */
    private static void setStatus(long diagId, int progress, int status) throws Exception {
        // Edits the stored row in place without any request. The app sees the change on its next
        // load: progress sets the list, status sets the row's detail.
        JsonObject d = BackendServer.shared().db.find("diags", "diagId", diagId);
        d.addProperty("diagStatus", progress);
        d.addProperty("diagnoseStatus", status);
    }
}
