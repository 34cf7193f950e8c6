/*
 * Robolectric tests that drive MainActivity and NotifyProxyActivity against a shared test backend
 * (BackendServer), after TestSession records consent and, except for the first push, logs in. The
 * dashboard tests build the main screen, idle the main looper until backend answers fill it, then
 * tap the header, counts, notices, banner, grab panel and function grid, checking the Intent each
 * tap starts or the tab it selects. Taps are spaced by 600 ms sleeps because these screens drop
 * taps closer than half a second. Helpers post to the backend's own endpoints to seed inquiries, a
 * banner and a notice, and read or edit its Db directly.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.home.fragment.KeySection;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The assembly's jobs: the home dashboard from the backend with its function grid, and push routing.
 */
@RunWith(RobolectricTestRunner.class)
public class AssemblyJobsTest {

    /**
     * Checks that the home name matches the doctor the backend returns, that the grid has one item
     * per KeySection, and that each tapped item starts its screen, shows a toast, or switches the
     * tab.
     */
    @Test
    public void homeDashboardFillsFromTheBackendAndItsFunctionsOpenTheirScreens() throws Exception {
        TestSession.consented();
        TestSession.logIn();
        // The expected doctor is fetched through the app's own repository with the logged-in
        // doctor's id, so the asserted name is whatever the backend currently holds.
        DocInfoEntity doctor = DocInfoEntity.convert((DoctorBaseInfoResponse) TestSession.await(
                new YZDoctorRepository().selectDoctorInfoByDoctorId(LoginManager.getDoctorId())));
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the home page has issued
        // its requests once it returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        TextView name = main.findViewById(R.id.home_doc_name);
        RecyclerView functions = main.findViewById(R.id.llFuncArea);
        // Idles at most 300 rounds, stopping as soon as the grid has an adapter with items; if it
        // never does, the count assert below fails.
        for (int i = 0; i < 300 && (functions.getAdapter() == null || functions.getAdapter().getItemCount() == 0); i++) {
            TestSession.idle();
        }
        assertEquals(doctor.name, name.getText().toString());
        // One item per KeySection constant in declaration order, so an adapter position equals the
        // key's ordinal, which every tap below relies on.
        assertEquals(KeySection.values().length, functions.getAdapter().getItemCount());

        // Measuring and laying out the grid at 1080x4000 gives its items view holders;
        // findViewHolderForAdapterPosition returns null for an item that is not laid out.
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 4000);
        // Seven keys whose taps start an activity; their order fixes the indices checked below,
        // where 1 is CustomInterrogationOrder, 5 ScanPatient and 6 CheckTemplate.
        KeySection[] opening = {KeySection.InvitePatient, KeySection.CustomInterrogationOrder, KeySection.RxTemplate,
                KeySection.ServiceOnOrOff, KeySection.Plaster, KeySection.ScanPatient, KeySection.CheckTemplate};
        List<Intent> opened = new ArrayList<>();
        for (KeySection key : opening) {
            Thread.sleep(600); // the grid drops taps closer than half a second
            functions.findViewHolderForAdapterPosition(key.ordinal()).itemView.performClick();
            TestSession.idle();
            // getNextStartedActivity removes the intent it returns, so each tap's intent is taken
            // before the next tap and null means this key started nothing.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(key.name(), next);
            opened.add(next);
        }
        // CustomInterrogationOrder opens a web screen whose WebDesc URL is the interrogation page
        // on AppConfig.h5Host.
        assertEquals(AppConfig.h5Host + "/docfollow/interrogationTableAndScale?pageType=interrogationPage&single=false",
                ((WebDesc) opened.get(1).getSerializableExtra(WebDesc.WEB_DESC)).getUrl());
        assertEquals("com.jd.dh.app.ui.patient.scan.PatientScanActivity", opened.get(5).getComponent().getClassName());
        assertEquals("com.jd.dh.model_check.template.CheckTemplateActivity", opened.get(6).getComponent().getClassName());

        Thread.sleep(600);
        // Clears the recorded toasts so the assert below can only see one shown by the EditNotice
        // tap.
        ShadowToast.reset();
        functions.findViewHolderForAdapterPosition(KeySection.EditNotice.ordinal()).itemView.performClick();
        TestSession.idle();
        // EditNotice starts no activity and shows a toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());

        Thread.sleep(600);
        functions.findViewHolderForAdapterPosition(KeySection.LaunchFollow.ordinal()).itemView.performClick();
        TestSession.idle();
        // LaunchFollow starts nothing and switches MainActivity to the patient tab.
        assertTrue(main.findViewById(R.id.main_tab_patient_tv).isSelected());
    }

    /** The patient's side opens an inquiry (with this doctor, or into the grab pool). */
    private static long patientOpens(String name, boolean toMe) throws Exception {
        // The name is put into the JSON unescaped; with toMe the test doctor's phone is added so
        // the inquiry is assigned to this doctor, without it the inquiry goes to the grab pool.
        String json = "{\"name\":\"" + name + "\",\"diagType\":10001,\"description\":\"发热\"" + (toMe ? ",\"doctorPhone\":\"" + TestSession.PHONE + "\"" : "") + "}";
        // Returns the diagId from the answer's data object.
        return operator("/stand-in/diag", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).get("diagId").getAsLong();
    }

    /** The platform's side posts to the backend replacement; returns the answer's data. */
    private static JsonObject operator(String path, okhttp3.RequestBody body) throws Exception {
        // A new OkHttpClient per call; try-with-resources closes the response after its body is
        // read and parsed as a JSON object whose data member is returned.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BackendServer.shared().url() + path)
                .post(body).build()).execute()) {
            return com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Polls done, idling between checks, for at most 15 s of wall time, then asserts done once
     * more so a timeout fails with the message what.
     */
    private static void until(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue(what, done.call());
    }

    /**
     * Taps a view and returns the activity it started, failing if none; the sleep keeps this tap
     * apart from the previous one.
     */
    private static Intent tap(MainActivity main, View view) throws Exception {
        Thread.sleep(600); // the home page drops taps closer than half a second
        view.performClick();
        TestSession.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Reads a web screen's URL from its WebDesc extra; an intent without that extra gives null and
     * getUrl throws.
     */
    private static String page(Intent web) {
        return ((com.jd.dh.app.login.web.WebDesc) web.getSerializableExtra(com.jd.dh.app.login.web.WebDesc.WEB_DESC)).getUrl();
    }

    /**
     * The current text of the TextView with that id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Seeds the backend, then checks the home header, counts, notices, banner and grab panel, that
     * tab visits keep the shown values, and that the counts are polled again.
     */
    @Test
    public void homeHeaderNoticesBannerAndGrabPanelOpenTheirScreensAndKeepPolling() throws Exception {
        TestSession.consented();
        TestSession.logIn();
        // The test reads and edits the backend's Db in place, so changes show in the next answers
        // without any request.
        standin.backend.Db db = BackendServer.shared().db;
        long me = db.find("doctors", "phone", TestSession.PHONE).get("doctorId").getAsLong();
        for (JsonObject d : db.where("diags", "doctorId", me)) {
            if (d.has("grabbed")) d.addProperty("diagStatus", 3); // orders grabbed earlier are done: the panel offers a grab
        }
        // the operator posts a banner with its picture, and a notice
        JsonObject banner = operator("/stand-in/banner", new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("targetUrl", BackendServer.shared().url() + "/pages/spring.html")
                .addFormDataPart("image", "spring.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"),
                        java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/mipmap/app_icon.png")))).build());
        // System.nanoTime() makes this run's title differ from notices posted earlier on the
        // shared backend, so the flipper check below matches only this one.
        JsonObject notice = operator("/stand-in/notice", new okhttp3.FormBody.Builder().add("title", "出诊时间调整" + System.nanoTime()).build());
        // This inquiry joins the pool before the pool is counted, so the expected label includes
        // it.
        patientOpens("钱十一", false);
        // Expected panel label: the fixed prefix and a space followed by the number of diags with
        // doctorId 0, e.g. 3 pool diags give the prefix then "3".
        String pool = "待抢单 " + db.where("diags", "doctorId", 0).size();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        int waiting = 0;
        // Counts this doctor's diags with diagStatus 1: the visit count should show that number
        // now and one more after the assigned inquiry below, e.g. "4" then "5".
        for (JsonObject d : db.where("diags", "doctorId", me)) if (d.get("diagStatus").getAsInt() == 1) waiting++;
        String before = String.valueOf(waiting), after = String.valueOf(waiting + 1);
        // Each wait idles until the backend's answer has reached the view, up to 15 s.
        until("the doctor", () -> !text(main, R.id.home_doc_name).isEmpty());
        until("the counts", () -> before.equals(text(main, R.id.home_visit_count)));
        until("the pool", () -> pool.equals(text(main, R.id.home_wait_order_num)));
        // the other tabs are visited: the home keeps what it shows, and polls the counts every 5 s
        String doctor = text(main, R.id.home_doc_name);
        for (int tab : new int[]{R.id.main_tab_education_ll, R.id.main_tab_mine_ll, R.id.main_tab_patient_ll, R.id.main_tab_home_ll}) {
            // Each tab click is idled through before the next one, ending back on the home tab.
            main.findViewById(tab).performClick();
            TestSession.idle();
        }
        assertEquals(doctor, text(main, R.id.home_doc_name));
        assertEquals(before, text(main, R.id.home_visit_count));
        // This inquiry carries the doctor's phone, so the visit count should rise by one on a
        // later poll.
        patientOpens("孔十二", true);
        until("the new count", () -> { // the next poll is posted once the last answer is handled
            // Moving the looper clock a second per check lets the 5 s poll run without waiting
            // real time.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return after.equals(text(main, R.id.home_visit_count));
        });
        // The grid still holds one item per KeySection after the tab visits.
        assertEquals(KeySection.values().length, ((RecyclerView) main.findViewById(R.id.llFuncArea)).getAdapter().getItemCount());

        assertEquals("com.jd.dh.app.ui.phone.YzPhoneInquireActivity", tap(main, main.findViewById(R.id.homeRxLl)).getComponent().getClassName());
        assertEquals("com.jd.dh.app.ui.mine.activity.ScanActivity", tap(main, main.findViewById(R.id.llScan)).getComponent().getClassName());
        assertEquals(com.jd.dh.app.config.AppConfig.doctorBaseUrl + "/doctor/evaluation/evaluationList", page(tap(main, main.findViewById(R.id.evaluationLl))));
        assertEquals(com.jd.dh.app.config.AppConfig.h5BaseUrl + "/m/patientEducation/list?labelType=6&from=doctor", page(tap(main, main.findViewById(R.id.tvMoreNotice))));
        // The flipper's first child shows the notice just posted, and tapping it opens its detail
        // page by bizId.
        android.widget.ViewFlipper notices = main.findViewById(R.id.vfNoticeContainer);
        assertEquals(notice.get("title").getAsString(), ((TextView) notices.getChildAt(0)).getText().toString());
        assertEquals(com.jd.dh.app.config.AppConfig.h5BaseUrl + "/m/patientEducation/detail/" + notice.get("bizId").getAsLong() + "?from=doctor", page(tap(main, notices.getChildAt(0))));
        // The banner's ImageView is the first child of the first child of home_banner.
        android.widget.ImageView bannerImage = (android.widget.ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0)).getChildAt(0);
        // The picture is set after the view is built, so the test waits for a drawable before
        // tapping.
        until("the banner's picture", () -> bannerImage.getDrawable() != null);
        assertEquals(banner.get("targetUrl").getAsString(), page(tap(main, bannerImage)));

        // the grab panel: a grab opens the grabbed inquiry; the next poll (a minute on) offers its handling
        TextView grab = main.findViewById(R.id.home_wait_order_patient_grab);
        // A non-null tag on the grab view is what the test waits for before grabbing.
        until("the pool", () -> grab.getTag() != null);
        // Clicked directly rather than through tap(), since the grab's screen starts only after a
        // backend round trip, which the next wait covers.
        grab.performClick();
        // peekNextStartedActivity leaves the intent queued so getNextStartedActivity below can
        // take it.
        until("the grab", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent grabbed = shadowOf(main).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", grabbed.getComponent().getClassName());
        // The backend now records this doctor on the grabbed diag.
        assertEquals(me, db.find("diags", "diagId", grabbed.getLongExtra("diagId", 0)).get("doctorId").getAsLong());
        // Advances the main looper clock 60 s so the minute poll runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        // After that poll the grab view shows the handling label, and tapping it opens
        // GrabTaskActivity.
        until("the order to handle", () -> "去处理".equals(grab.getText().toString()));
        assertEquals("com.jd.dh.app.ui.grab_task.GrabTaskActivity", tap(main, grab).getComponent().getClassName());

        // waiting visits and replies open the inquiry tab on their list
        int[] entries = {R.id.home_visit_ll, R.id.home_reply_ll};
        // Index i is also the expected pager page: visits open page 0, replies page 1; the home
        // tab is selected first because the previous pass left another tab showing.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(R.id.main_tab_home_ll).performClick();
            Thread.sleep(600);
            main.findViewById(entries[i]).performClick();
            TestSession.idle();
            // The education tab is selected and its pager is on page i.
            assertTrue(main.findViewById(R.id.main_tab_education_tv).isSelected());
            assertEquals(i, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.inquire_page_pager)).getCurrentItem());
        }
    }

    /**
     * Starts NotifyProxyActivity with a JSON payload of the tag and fixed diagId 7 and patientId
     * 9, requires it to be finishing after setup, and returns every intent it started, in order.
     */
    private static List<Intent> route(String redirectTag) throws Exception {
        JsonObject push = new JsonObject();
        push.addProperty("title", "t");
        push.addProperty("redirectTag", redirectTag);
        push.addProperty("diagId", 7);
        push.addProperty("patientId", 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyProxyActivity.class).putExtra("payload", push.toString());
        NotifyProxyActivity proxy = Robolectric.buildActivity(NotifyProxyActivity.class, intent).setup().get();
        assertTrue(proxy.isFinishing());
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity removes what it returns, so the loop drains the proxy's started
        // intents until null.
        for (Intent next; (next = shadowOf(proxy).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    /**
     * The last started intent; fails the test if none was started.
     */
    private static Intent last(List<Intent> intents) {
        assertFalse(intents.isEmpty());
        return intents.get(intents.size() - 1);
    }

    /**
     * Checks where each redirectTag leads: to login without a session, to a direct screen, or to
     * MainActivity on a given tab and page, also with the app in the background.
     */
    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        TestSession.consented();
        // The network is set up but nobody is logged in, so the first push runs without a session.
        TestSession.initNet();
        Intent login = last(route("DIAGING_LIST"));
        // Without a session the push opens LoginActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        TestSession.logIn();
        assertEquals("com.jd.dh.app.ui.mine.activity.NewDocInfoActivity",
                last(route("DOCTOR_INFO_CHG_APPROVE_NOT_PASS")).getComponent().getClassName());
        // The video tag passes the payload's diagId and patientId on and adds PUSH_TYPE_VIDEO_CALL
        // as push_type.
        Intent video = last(route("VIDEO_INQUIRY_APPOINTMENT_BEGIN"));
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", video.getComponent().getClassName());
        assertEquals(7L, video.getLongExtra("diagId", 0));
        assertEquals(9L, video.getLongExtra("patientId", 0));
        assertEquals(NotifyProxyActivity.PUSH_TYPE_VIDEO_CALL, video.getStringExtra("push_type"));
        // the other tags of the IM case (the same code) open it without the push type
        Intent im = last(route("RX_VERIFY_FAILED"));
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", im.getComponent().getClassName());
        assertEquals(7L, im.getLongExtra("diagId", 0));
        assertNull(im.getStringExtra("push_type"));
        // with the app in the background, the main tabs open under the screen, so that back leads to them
        android.app.ActivityManager.RunningAppProcessInfo background = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // The only process the shadow ActivityManager reports is the app's own, with cached
        // importance, so the app appears to be in the background.
        background.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(background));
        // Paired by index: the info-change rejection puts MainActivity on tab 2, the IM tag on tab
        // 1, both at position 0.
        String[] behind = {"DOCTOR_INFO_CHG_APPROVE_NOT_PASS", "RX_VERIFY_FAILED"};
        int[] behindTabs = {2, 1};
        for (int i = 0; i < behind.length; i++) {
            List<Intent> started = route(behind[i]);
            // Each starts two activities, MainActivity and the target, and the test does not fix
            // their order, so MainActivity is picked from either slot.
            assertEquals(behind[i], 2, started.size());
            Intent tabs = MainActivity.class.getName().equals(started.get(0).getComponent().getClassName()) ? started.get(0) : started.get(1);
            assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
            assertEquals(behindTabs[i], tabs.getIntExtra(MainActivity.KEY_TAB_ID, -1));
            assertEquals(0, tabs.getIntExtra(MainActivity.KEY_TAB_POS, -1));
        }

        // Parallel arrays: tag i starts only MainActivity on tabs[i] with position pages[i]; -1 is
        // getIntExtra's default, meaning no position extra, e.g. DIAGING_LIST gives tab 1 and page
        // 1, the empty tag tab 0 and no page.
        String[] tags = {"DIAG_PAY_FINISHED", "DIAGING_LIST", "CHAT_MSG_TO_DOCTOR", "GRAB_DIAG_LIST", ""};
        int[] tabs = {1, 1, 3, 0, 0};
        int[] pages = {0, 1, -1, -1, -1};
        for (int i = 0; i < tags.length; i++) {
            List<Intent> started = route(tags[i]);
            assertEquals(tags[i], 1, started.size());
            assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
            assertEquals(tags[i], tabs[i], started.get(0).getIntExtra(MainActivity.KEY_TAB_ID, -1));
            assertEquals(tags[i], pages[i], started.get(0).getIntExtra(MainActivity.KEY_TAB_POS, -1));
        }
        // An unknown tag starts nothing, though route still requires the proxy to finish.
        assertTrue(route("SOMETHING_ELSE").isEmpty());

        // the main screen opens on the tab the push names
        Intent inquiring = route("DIAGING_LIST").get(0);
        // The DIAGING_LIST intent, handed back to MainActivity, selects the education tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, inquiring).setup().get();
        assertTrue(main.findViewById(R.id.main_tab_education_tv).isSelected());
    }
}
