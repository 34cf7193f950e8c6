package com.jd.dh.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.prescription.RxDraftEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.login.ForceLogoutActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.mine.activity.PatientsEvaluationActivity;
import com.jd.dh.app.ui.patient.activity.ChoosePatientActivity;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionManageActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.yz.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The React Native pages' calls into the app's bridge modules, made as the pages make them: on the
 * ReactApplicationContext the package hands them, with the page as the current activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactBridgeJobsTest {

    /** The events the modules send to the pages' JS (RCTDeviceEventEmitter.emit). */
    private final List<Object[]> emitted = new ArrayList<>();
    private ReactApplicationContext context;
    private long doctorId;
    private Map<String, NativeModule> modules;

    @Before
    public void setUp() throws Exception {
        TestSession.host();
        doctorId = TestSession.logIn().doctorId;
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Only the queue configuration and the device event emitter are answered. Every other call
        // gets null, or false where it returns boolean.
        context.initializeWithInstance(fake(CatalystInstance.class, (name, args) -> {
            if ("getReactQueueConfiguration".equals(name)) return fake(ReactQueueConfiguration.class, (n, a) -> null);
            if ("getJSModule".equals(name) && args[0] == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
                // Each emit call's arguments, event name first, are added to emitted.
                return fake(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (n, a) -> emitted.add(a));
            }
            return null;
        }));
        modules = new HashMap<>();
        // Modules are keyed by getName, the name the pages' JS uses to look them up.
        for (NativeModule module : new JDReactPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Object result = answer.answer(method.getName(), args);
            return result == null && method.getReturnType() == boolean.class ? Boolean.FALSE : result;
        });
    }

    private JDApplicationModule app() {
        return (JDApplicationModule) modules.get("JDApplicationModule");
    }

    private JDPrescriptionModule rx() {
        return (JDPrescriptionModule) modules.get("JDPrescriptionModule");
    }

    /** The page is on screen: the host resumes the React context with it. */
    private <T extends Activity> T onScreen(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        // onHostResume makes the page the context's current activity. The modules start activities
        // from it and finish it.
        context.onHostResume(activity);
        return activity;
    }

    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper. Calls that post their work there need this
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PatientManageOtherPageActivity patientPage(int controllerType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientManageOtherPageActivity.class);
        intent.putExtra("controller_type", controllerType);
        return onScreen(PatientManageOtherPageActivity.class, intent);
    }

    private PrescriptionPouchActivity pouch(long rxId) {
        Application app = RuntimeEnvironment.getApplication();
        // The pouch is opened as the app opens it, so its intent carries the rxId and the launch
        // type.
        Navigater.showPrescriptionWithRxId(app, rxId, PrescriptionPouchActivity.LAUNCH_TYPE_PREVIEW);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrescriptionPouchActivity.class.getName(), intent.getComponent().getClassName());
        return onScreen(PrescriptionPouchActivity.class, intent);
    }

    /**
     * getDoctorTitleId and the docTitle url parameter read titleId. The article url takes
     * departments 3 and 12.
     */
    private static DocInfoEntity doctor(long titleId) {
        DocInfoEntity info = new DocInfoEntity();
        info.titleId = titleId;
        info.name = "王医生";
        info.firstDepartmentId = 3;
        info.secondDepartmentId = 12;
        return info;
    }

    @Test
    public void chatOpensForThePatientThePageShows() {
        PatientManageOtherPageActivity page = patientPage(3);

        // The patient id arrives as the string "1001" and becomes the long extra 1001.
        app().showChatViewWithPatientId("1001", "s-1", "0");

        Intent chat = started(page);
        assertEquals("com.jd.dh.app.ui.inquiry.activity.ChattingActivity", chat.getComponent().getClassName());
        assertEquals(1001L, chat.getLongExtra("patientId", 0));
    }

    @Test
    public void otherPatientPageReturnsToThePatientTab() {
        // On page type 5, emitBackToPatientViewEvent finishes the page with RESULT_OK.
        PatientManageOtherPageActivity page = patientPage(5);

        app().emitBackToPatientViewEvent();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void photoPickedOnThePatientPageReachesTheJsCallback() throws Exception {
        PatientManageOtherPageActivity page = patientPage(3);
        List<Object> answers = new ArrayList<>();

        ((JDPhotoModule) modules.get("JDPhotoModule")).pickPhoto(
                JavaOnlyMap.of("source", UploadPictureProxyActivity.TYPE_GALLERY),
                args -> answers.add(args[0]), args -> answers.add("error " + args[0]));

        Intent pick = started(page);
        assertEquals(UploadPictureProxyActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(UploadPictureProxyActivity.TYPE_GALLERY, pick.getIntExtra(UploadPictureProxyActivity.EXTRA_TYPE, 0));
        // Only RESULT_PIC_UPLOADED with a url calls the success callback, and it passes the url
        // list.
        shadowOf(page).receiveResult(pick, UploadPictureProxyActivity.RESULT_PIC_UPLOADED,
                new Intent().putExtra(UploadPictureProxyActivity.EXTRA_PIC_URL, "https://img.example/p/1.jpg"));
        assertEquals("[https://img.example/p/1.jpg]", answers.toString());
    }

    @Test
    public void notePageReturnsTheEditedNote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientRemarkActivity.class);
        // The page reads its note from "patiendNote" and returns the edited note under
        // "patientNote".
        intent.putExtra("patiendNote", "高血压");
        intent.putExtra("patientId", "1001");
        PatientRemarkActivity page = onScreen(PatientRemarkActivity.class, intent);

        app().IHPatientNotePageBackToPreviousPageWithNote("高血压，忌辛辣");

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("高血压，忌辛辣", shadowOf(page).getResultIntent().getStringExtra("patientNote"));
    }

    @Test
    public void followUpPagesOpenTheirWebPages() {
        PatientManageOtherPageActivity page = patientPage(3);
        // The article url needs docInfo's departments. With docInfo null, nothing opens (see
        // callsWithoutWhatTheyNeedOpenNothing).
        Contants.docInfo = doctor(7);

        app().pushFllowUpH5PageWithPageType("scale");
        assertTrue(url(started(page)).endsWith("/docfollow/interrogationTableAndScale?pageType=scalePage&single=false"));

        app().pushFllowUpH5PageWithPageType("developingTeachingArticle");
        assertTrue(url(started(page)).endsWith("/docfollow/articlepage?firstDepartmentId=3&secondDepartmentId=12"));
    }

    private static String url(Intent web) {
        return ((WebDesc) web.getSerializableExtra(WebDesc.WEB_DESC)).getUrl();
    }

    @Test
    public void drugAddedFromThePouchRefreshesTheRpList() {
        PrescriptionPouchActivity page = pouch(99);

        // The ids arrive as strings. The search page gets rxId 99 and title 3 as longs, and the
        // diagnosis as a string.
        rx().navigateToMedicineSearchPage("99", "感冒", "3");
        idle();

        Intent search = started(page);
        assertEquals(SearchRpActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(99L, search.getLongExtra("REQ_KEY_RX_ID", 0));
        assertEquals("感冒", search.getStringExtra("REQ_KEY_DIAGNOSIS"));
        assertEquals(3L, search.getLongExtra("REQ_KEY_DOC_TITLE_ID", 0));
        // A RESULT_OK from search emits refreshRpList to JS exactly once.
        shadowOf(page).receiveResult(search, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, emitted.size());
        assertEquals("refreshRpList", emitted.get(0)[0]);
    }

    /** JS objects handed over stay referenced: their HybridData has no native peer to free on the JVM. */
    private static final List<Object> HANDED = new ArrayList<>();

    /** A map as the bridge hands JS objects to a module (ReadableNativeMap); JS numbers are doubles. */
    static class JsObject extends ReadableNativeMap {
        private final HashMap<String, Object> values = new HashMap<>();

        JsObject(Object... pairs) {
            super(new HybridData());
            HANDED.add(this);
            // Arguments alternate name and value. An odd count throws on the last name.
            for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], pairs[i + 1]);
        }

        @Override
        public double getDouble(String name) {
            // Values must be Doubles, hence 99.0 rather than 99. A missing name throws when
            // unboxed.
            return (Double) values.get(name);
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            // Returns a copy, so a module cannot change the stored values.
            return new HashMap<>(values);
        }
    }

    @Test
    public void drugEditedFromThePouchRefreshesTheRpList() {
        PrescriptionPouchActivity page = pouch(99);

        // rxId 99.0 reaches the edit page as the string "99".
        rx().navigateToEditMedicinePage(new JsObject("rxId", 99.0, "drugName", "板蓝根颗粒"));
        idle();

        Intent edit = started(page);
        assertEquals(RpDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("99", edit.getStringExtra("rxId"));
        assertNotNull(edit.getSerializableExtra("rpEntity"));
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals("refreshRpList", emitted.get(0)[0]);
    }

    @Test
    public void submittedPrescriptionClosesThePouch() {
        PrescriptionPouchActivity page = pouch(42);
        RxDraftCache drafts = new RxDraftCache(page);
        // submitPrescriptionSuccess must remove this draft for 42.
        drafts.saveDraft(42, new RxDraftEntity());

        rx().submitPrescriptionSuccess("42");
        idle();

        assertNull(drafts.getDraft(42));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void rejectedPrescriptionReopensInTheEditPage() {
        PrescriptionPouchActivity page = pouch(77);
        Contants.docInfo = doctor(7);

        rx().reopenPrescription("77");
        idle();

        String url = url(started(page));
        // The url takes docTitle from docInfo and ends with the rxId. The pouch stays open.
        assertTrue(url, url.contains("docTitle=7") && url.endsWith("rxId=77"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void pouchPagesGetTheDoctorsTitleAndTheDevice() {
        pouch(1);
        // docInfo is set after the pouch opened, so the title id is read when called and answered
        // as the string "7".
        Contants.docInfo = doctor(7);
        // ANDROID_ID is set so getDeviceId has something to answer. Only a non-null answer is
        // checked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d21e7b648");
        List<Object> answers = new ArrayList<>();

        rx().getDoctorTitleId(args -> answers.add(args[0]));
        rx().getDeviceId(args -> answers.add(args[0]));

        assertEquals("7", answers.get(0));
        assertNotNull(answers.get(1));
    }
    @Test
    public void pouchOpensFromThePrescriptionListOnTheDoctorsPrescription() throws Exception {
        JsonObject record = new JsonObject();
        record.addProperty("diagId", 0);
        record.addProperty("doctorId", doctorId);
        record.addProperty("rxStatus", 3);
        record.addProperty("patientName", "钱七");
        long rxId = BackendServer.shared().db.insert("rx", "rxId", record).get("rxId").getAsLong();
        // the newest first, as the doctor's list is read (earlier tests' prescriptions are in the one backend)
        synchronized (BackendServer.shared().db) {
            // Both steps run under the db's lock, so anything else that takes that lock never sees
            // the record missing.
            BackendServer.shared().db.table("rx").remove(record);
            BackendServer.shared().db.table("rx").add(0, record);
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((c, layout) -> new ClassicsHeader(c));
        PrescriptionManageActivity list = Robolectric.buildActivity(PrescriptionManageActivity.class).setup().get();

        View[] item = new View[1];
        // Rows load asynchronously. Each round looks for the row whose name starts with 钱七.
        until("the prescription listed", () -> {
            RecyclerView rows = list.findViewById(R.id.recyclerview);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.prescription_item_name_sex_age);
                if (name != null && name.getText().toString().startsWith("钱七")) item[0] = rows.getChildAt(i);
            }
            return item[0] != null;
        });
        item[0].findViewById(R.id.prescription_item_goto).performClick();

        Intent intent = started(list);
        assertEquals(PrescriptionPouchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rxId, intent.getLongExtra(PrescriptionPouchActivity.REQ_PARAM_RXID, 0));
        assertEquals("prescription", intent.getStringExtra("routeName"));
        PrescriptionPouchActivity pouch = onScreen(PrescriptionPouchActivity.class, intent);
        assertFalse(pouch.isFinishing());
    }

    private static void until(String what, Callable<Boolean> condition) throws Exception {
        // Polls for at most 15 s of wall time, idling the session each round. On timeout, the
        // AssertionError names what was awaited.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out: " + what);
    }

    @Test
    public void evaluationsAndChoosePatientPagesOpen() {
        Application app = RuntimeEnvironment.getApplication();
        Contants.docInfo = doctor(7);

        Navigater.gotoPatientsEvaluationActivity(app);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PatientsEvaluationActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(onScreen(PatientsEvaluationActivity.class, intent).isFinishing());

        // as the web pages' bridge (DHJSBridge.followUpPlanMassMessage) opens it
        Intent choose = new Intent(app, ChoosePatientActivity.class).putExtra("fllowUpRequestParaFromNative", "{\"planId\":31}");
        assertFalse(onScreen(ChoosePatientActivity.class, choose).isFinishing());
    }

    @Test
    public void inquiryTabBadgeFollowsThePage() throws Exception {
        TestSession.consented();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, // on Mine: the home would set the badge from its counts
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.KEY_TAB_ID, MainActivity.TAB_MINE)).setup().get();
        context.onHostResume(main);
        View badge = main.findViewById(R.id.icon_unread);

        // The badge changes in a posted task, hence the idle before each check.
        app().showBottomBadgeIconAtIndex(MainActivity.TAB_INQUIRY);
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());

        app().hideBottomBadgeIconAtIndex(MainActivity.TAB_INQUIRY);
        idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void tokenRefreshedByThePageReplacesTheSessionsToken() {
        patientPage(3);

        // Carries the session's own pin, with a new token and refresh token.
        app().refreshTokenToNative("{\"token\":\"t-2\",\"refreshToken\":\"r-2\",\"refreshTokenExp\":\"2027-01-01\",\"pin\":\"" + LoginSession.getPin() + "\"}");

        assertEquals("t-2", LoginSession.getToken());
        assertEquals("r-2", LoginSession.getRefreshToken());
        assertEquals("t-2", com.jd.dh.app.ui.login.LoginManager.getToken()); // the one native requests carry
    }

    @Test
    public void nativeLoginAndInquiryTableOpenFromThePage() {
        PatientManageOtherPageActivity page = patientPage(3);

        app().goNativeLogin();
        // goNativeLogin opens ForceLogoutActivity.
        assertEquals(ForceLogoutActivity.class.getName(), started(page).getComponent().getClassName());

        app().gotoNativeCustomInquireTable();
        assertTrue(url(started(page)).endsWith("/docfollow/interrogationTableAndScale?pageType=interrogationPage&single=false"));
    }

    @Test
    public void pageMessageShowsAsAToast() throws Exception {
        TestSession.consented();
        patientPage(3);

        app().toastMessage("已发送");

        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageClosesItself() {
        PatientManageOtherPageActivity page = patientPage(3);
        app().finishActivity();
        assertTrue(page.isFinishing());

        PatientManageOtherPageActivity other = patientPage(4);
        // A fresh page is resumed first, so finishNativeWindow is checked on its own.
        app().finishNativeWindow();
        assertTrue(other.isFinishing());
    }
    @Test
    public void callsWithoutWhatTheyNeedOpenNothing() {
        PatientManageOtherPageActivity page = patientPage(3);
        Contants.docInfo = null;

        // An empty patient id, an unknown page type, an article without docInfo and a non-numeric
        // rxId each open nothing, and none of them finishes the page.
        app().showChatViewWithPatientId("", "s-1", "0");
        app().pushFllowUpH5PageWithPageType("questionnaire");
        app().pushFllowUpH5PageWithPageType("developingTeachingArticle");
        rx().reopenPrescription("abc");
        idle();

        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void callsMeantForAnotherPageLeaveThisOneAlone() {
        PrescriptionPouchActivity pouch = pouch(5);
        List<Object> answers = new ArrayList<>();

        ((JDPhotoModule) modules.get("JDPhotoModule")).pickPhoto(JavaOnlyMap.of("source", 2),
                args -> answers.add(args[0]), args -> answers.add(args[0]));
        app().emitBackToPatientViewEvent();
        app().IHPatientNotePageBackToPreviousPageWithNote("高血压");

        assertNull(shadowOf(pouch).getNextStartedActivity());
        assertFalse(pouch.isFinishing());
        assertTrue(answers.isEmpty());

        PatientManageOtherPageActivity patients = patientPage(3);
        // Medicine search opens only from the pouch, not from a patient page.
        rx().navigateToMedicineSearchPage("5", "感冒", "3");
        idle();
        assertNull(shadowOf(patients).getNextStartedActivity());
    }

    @Test
    public void onlyAFinishedPickOrSearchAnswersThePage() {
        PatientManageOtherPageActivity patients = patientPage(3);
        List<Object> answers = new ArrayList<>();
        ((JDPhotoModule) modules.get("JDPhotoModule")).pickPhoto(JavaOnlyMap.of("source", 1),
                args -> answers.add(args[0]), args -> answers.add(args[0]));
        // A cancelled pick calls neither callback.
        shadowOf(patients).receiveResult(started(patients), Activity.RESULT_CANCELED, null);
        assertTrue(answers.isEmpty());

        PrescriptionPouchActivity pouch = pouch(99);
        // An empty diagnosis is left out of the intent. A cancelled search emits nothing.
        rx().navigateToMedicineSearchPage("99", "", "3");
        idle();
        Intent search = started(pouch);
        assertFalse(search.hasExtra("REQ_KEY_DIAGNOSIS"));
        shadowOf(pouch).receiveResult(search, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(emitted.isEmpty());
    }
}
