/*
 * Robolectric tests that drive the app's web screens and their JavaScript bridges against a local
 * BackendServer. Each test starts signed in, puts a page or an ad record on the backend with
 * platformSends, and builds the screen from the Intent that a navigation helper started. It then
 * calls bridge methods directly and checks the Intent, result code, log or view state they leave
 * behind. Started Intents queue on a shadow and are taken one at a time, so each test reads them
 * in the order its steps started them. until polls the main looper for work that finishes off the
 * test thread.
 */
package com.jd.dh.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.login.web.DHJSBridge;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.ui.NativeWebActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.ui.mine.event.EvCancelAccount;
import com.jd.dh.app.ui.patient.activity.ChoosePatientActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.patient.add_patient.AddPatientActivity;
import com.jd.dh.base.web.bridge.JsBridge;
import com.jd.dh.model_check.check_open.CheckOpenActivity;
import com.jd.yz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.BackendServer;

/** Web pages and what their JS bridge does; the ad page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Before
    public void logIn() throws Exception {
        // Runs before every test: host is called first, then logIn, so each test starts with a
        // signed-in TestSession.
        TestSession.host();
        TestSession.logIn();
    }

    /** The platform side: sends to the stand-in backend (method PUT for a page, POST for a record). */
    static String platformSends(String method, String path, String body) throws Exception {
        // The path is appended to the server's base URL as given, so it must begin with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        // A PUT is sent as UTF-8 HTML, the form a page is stored in. Any other method is sent as
        // JSON.
        c.setRequestProperty("Content-Type", "PUT".equals(method) ? "text/html;charset=utf-8" : "application/json");
        // Closing the stream here ends the request body before the response is read below.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request and waits for the reply. For an HTTP error
        // status, HttpURLConnection throws an IOException here instead, which fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** An ad the operator put up for the home pop-up, as the app gets it from the backend. */
    private static AdBean popupAd(String title, String url) throws Exception {
        // The record is filed under the home pop-up key "indexFloatingWindow". Its subtitle is the
        // title plus a fixed suffix, and its picture URL is built from the title, e.g.
        // <base>/ads/<title>.png.
        JsonObject ad = new JsonObject();
        ad.addProperty("adKey", "indexFloatingWindow");
        ad.addProperty("pictureName", title);
        ad.addProperty("subTitle", title + "说明");
        ad.addProperty("pictureUrl", BackendServer.shared().url() + "/ads/" + title + ".png");
        ad.addProperty("pictureJumpUrl", url);
        // The record goes to the backend first, so the repository call below serves it back the
        // way the app would receive it.
        platformSends("POST", "/stand-in/ad", ad.toString());
        @SuppressWarnings("unchecked")
        List<AdBean> ads = (List<AdBean>) TestSession.await(new CommonRepository().getAd("indexFloatingWindow"));
        // The served list can hold more than one ad, so the ad is picked by its title and the
        // first match is returned.
        for (AdBean a : ads) {
            if (title.equals(a.getTitle())) return a;
        }
        throw new AssertionError("ad not served: " + title);
    }

    /**
     * setup() takes the activity through create, start and resume with the ad in the KEY_AD extra.
     */
    private static AdActivity adPage(AdBean ad) {
        Intent intent = new Intent().putExtra(AdActivity.KEY_AD, ad);
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    @Test
    public void adPageShowsTheAdAndItsClickOpensTheAdsPage() throws Exception {
        // A click on the ad image closes the pop-up and starts WebViewActivity, whose WebDesc
        // carries the ad's jump URL unchanged.
        String url = BackendServer.shared().url() + "/pages/free-clinic.html";
        AdActivity page = adPage(popupAd("义诊周", url));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ad_iv).getVisibility());

        page.findViewById(R.id.ad_iv).performClick();
        assertTrue(page.isFinishing());
        // Intents started by the pop-up are read from its own shadow, not from the application's.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("com.jd.dh.app.login.web.WebViewActivity", web.getComponent().getClassName());
        assertEquals(url, ((WebDesc) web.getSerializableExtra(WebDesc.WEB_DESC)).getUrl());
    }

    @Test
    public void adPageIgnoresClicksOnAnAdWithoutPageAndClosesByItsButton() throws Exception {
        // With an empty jump URL, a click on the image neither closes the page nor starts
        // anything.
        AdActivity page = adPage(popupAd("春季公告", ""));
        page.findViewById(R.id.ad_iv).performClick();
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Queued main-looper work runs before the close button is tapped.
        TestSession.idle();
        page.findViewById(R.id.close_iv).performClick();
        assertTrue(page.isFinishing());

        // opened without an ad, the page closes at once
        assertTrue(Robolectric.buildActivity(AdActivity.class, new Intent()).setup().get().isFinishing());
    }

    /** A page in the plain web screen, as Navigater opens it, with the bridge the page calls. */
    private static JsBridge nativeWebPage(String url) throws Exception {
        // The screen is built from the exact Intent that Navigater started, so it gets the extras
        // the app itself would pass.
        Intent intent = started(() -> Navigater.openNativeWeb(RuntimeEnvironment.getApplication(), url));
        NativeWebActivity screen = Robolectric.buildActivity(NativeWebActivity.class, intent).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.webview);
        // The URL is loaded as passed, with no token added, unlike the WebActivity screen below.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The bridge is registered on the web view under the name "HnPatientCommon". The cast
        // fails if another type is registered there.
        return (JsBridge) shadowOf(web).getJavascriptInterface("HnPatientCommon");
    }

    /**
     * Runs the navigation, then takes the next Intent from the application's queue. A queued
     * Intent left by an earlier step would be returned first.
     */
    private static Intent started(Runnable navigation) {
        navigation.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Same as started, but without a navigation of its own: it consumes the Intent started by the
     * last bridge call.
     */
    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    @Test
    public void pageFromTheBackendOpensTheScreensItAsksFor() throws Exception {
        String url = BackendServer.shared().url() + "/pages/followup.html";
        // The stored page links to imCheck. The test still calls each bridge method directly
        // instead of following the link.
        platformSends("PUT", "/pages/followup.html",
                "<html><body><a href=\"javascript:HnPatientCommon.imCheck('{}')\">检查单</a></body></html>");
        JsBridge page = nativeWebPage(url);

        // The JSON fields become long extras: diagId 7001 and doctorId 9001.
        page.imCheck("{\"diagId\":7001,\"doctorId\":9001}");
        Intent check = next();
        assertEquals(CheckOpenActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(7001L, check.getLongExtra(CheckOpenActivity.KEY_OPEN_DIAG_ID, 0));
        assertEquals(9001L, check.getLongExtra(CheckOpenActivity.KEY_OPEN_DOCTOR_ID, 0));

        // The follow-up JSON is passed to AddPatientActivity as a string, unchanged.
        page.followUpPlanMassMessage("{\"planId\":12}");
        Intent patients = next();
        assertEquals(AddPatientActivity.class.getName(), patients.getComponent().getClassName());
        assertEquals("{\"planId\":12}", patients.getStringExtra(AddPatientActivity.FOLLOW_UP_KEY));

        // Each JSON field maps to a string-keyed extra: rxId 55, patientId 66 and diagId 77 as
        // longs, and rxType 2 as an int.
        page.gotoPrescribePage("{\"rxId\":55,\"patientId\":66,\"diagId\":77,\"rxType\":2}");
        Intent rx = next();
        assertEquals("com.jd.dh.app.ui.rx.activity.YzOpenRxActivity", rx.getComponent().getClassName());
        assertEquals(55L, rx.getLongExtra("yz_rx_id", 0));
        assertEquals(66L, rx.getLongExtra("yz_or_patientid", 0));
        assertEquals(77L, rx.getLongExtra("yz_rx_diagid", 0));
        assertEquals(2, rx.getIntExtra("yz_rx_type", 0));

        // Only patientId (66) goes into the query of the URL built on AppConfig.h5Host. The
        // doctorId (9001) is not part of it.
        page.imInquiryTable("{\"patientId\":66,\"doctorId\":9001}");
        assertEquals(AppConfig.h5Host + "/docfollow/interrogationTableAndScale?pageType=interrogationPage&single=true&patientId=66",
                ((WebDesc) next().getSerializableExtra(WebDesc.WEB_DESC)).getUrl());

        page.imFollowUpList("{\"patientId\":66}");
        WebDesc followUps = (WebDesc) next().getSerializableExtra(WebDesc.WEB_DESC);
        assertEquals(AppConfig.h5Host + "/docfollow/follow_up_list?patientId=66", followUps.getUrl());
    }

    @Test
    public void webScreenLoadsThePageWithTheTokenAndThePageNamesItsTitle() throws Exception {
        String url = BackendServer.shared().url() + "/pages/article.html";
        platformSends("PUT", "/pages/article.html", "<html><head><title>健康宣教</title></head><body>宣教文章</body></html>");
        // The null third argument is passed exactly as the app's start helper accepts it.
        Intent intent = started(() -> WebActivity.start(RuntimeEnvironment.getApplication(), url, null));
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is reached through the WebFragment in R.id.web_content, via
        // getWebView().getView().
        WebFragment fragment = (WebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.web_content);
        android.webkit.WebView web = (android.webkit.WebView) fragment.getWebView().getView();
        // WebActivity appends the signed-in token as a query, e.g.
        // <base>/pages/article.html?token=<token>.
        assertEquals(url + "?token=" + LoginManager.getToken(), shadowOf(web).getLastLoadedUrl());

        JsBridge page = (JsBridge) shadowOf(web).getJavascriptInterface("HnPatientCommon");
        // The title view is read only after TestSession.idle has run queued work.
        page.setTitleStyle("健康宣教");
        TestSession.idle();
        assertEquals("健康宣教", ((android.widget.TextView) screen.findViewById(R.id.web_title)).getText().toString());
        // finishWeb closes the screen with RESULT_OK.
        page.finishWeb();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The page in the web screen, as WebActivity.start opens it. */
    private static android.webkit.WebView webScreenPage(String url) {
        Intent intent = started(() -> WebActivity.start(RuntimeEnvironment.getApplication(), url, null));
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebFragment fragment = (WebFragment) screen.getSupportFragmentManager().findFragmentById(R.id.web_content);
        return (android.webkit.WebView) fragment.getWebView().getView();
    }

    /**
     * Through the WebViewClient, a URL under AppConfig.h5Host stays in the web view (false). A URL
     * on another host is handed out (true) as an ACTION_VIEW Intent with that URL.
     */
    @Test
    public void webScreenKeepsTheAppsPagesAndOpensALinkToAnotherSiteInTheBrowser() throws Exception {
        android.webkit.WebView web = webScreenPage(BackendServer.shared().url() + "/pages/article.html");
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, AppConfig.h5Host + "/docfollow/follow_up_list?patientId=66"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/today.html"));
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/today.html", browser.getDataString());
    }

    @Test
    public void webScreenTellsItsPageOfTheSignIn() throws Exception {
        android.webkit.WebView web = webScreenPage(BackendServer.shared().url() + "/pages/article.html");
        // Signing in again makes the web screen evaluate updateUserInfo with the login JSON quoted
        // inside the call.
        LoginSession.login(LoginManager.getUserInfo());
        assertEquals("javascript:updateUserInfo('" + LoginManager.getLoginBeanJson() + "')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void appPageLoadsFromTheBackendAndItsBridgeChoosesPatientsAndHandsBackTheSignature() throws Exception {
        String url = BackendServer.shared().url() + "/pages/plan.html";
        platformSends("PUT", "/pages/plan.html", "<html><body><a href=\"javascript:dh.followUpPlanMassMessage('{}')\">群发</a></body></html>");
        // Navigater.openWeb leads to WebViewActivity, which exposes a DHJSBridge under the name
        // "dh" and loads the URL without a token.
        Intent intent = started(() -> Navigater.openWeb(RuntimeEnvironment.getApplication(), url));
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        DHJSBridge page = (DHJSBridge) shadowOf(web).getJavascriptInterface("dh");

        // getDoctorInfo returns JSON whose "pin" field equals the session pin.
        assertEquals(LoginSession.getPin(), JsonParser.parseString(page.getDoctorInfo()).getAsJsonObject().get("pin").getAsString());

        page.followUpPlanMassMessage("{\"planId\":31}");
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChoosePatientActivity.class.getName(), choose.getComponent().getClassName());
        // The bridge's JSON reaches ChoosePatientActivity unchanged, as a string extra.
        assertEquals("{\"planId\":31}", choose.getStringExtra("fllowUpRequestParaFromNative"));

        // A signature upload ends the screen with RESULT_OK and returns the path as the
        // "signature_url" extra.
        page.upLoadSignatureSuccess("sign/doc-7.png");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("sign/doc-7.png", shadowOf(screen).getResultIntent().getStringExtra("signature_url"));
    }

    /** Receives what the bridge posts on the app's event bus. */
    public static class Events {
        /**
         * Holds the events in the order they arrive. EventBus calls onEvent on each registered
         * subscriber for every matching posted event.
         */
        final java.util.List<Object> got = new java.util.ArrayList<>();

        public void onEvent(EvCancelAccount e) {
            got.add(e);
        }
    }

    @Test
    public void pageAsksForAVisitsPrescriptionsLogsItsErrorsAndEndsTheAccount() throws Exception {
        JsBridge page = nativeWebPage(BackendServer.shared().url() + "/pages/records.html");

        // a visit with no prescription at the backend: the page is told so, nothing opens
        page.gotoPrescriptionList("{\"patientId\":987654,\"visitSn\":\"V-1\"}");
        // The backend answers this lookup asynchronously, so the toast is awaited by polling
        // rather than checked at once.
        until(() -> "未查询到处方数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // without a visit number the list opens at once
        page.gotoPrescriptionList("{\"patientId\":987654}");
        Intent list = next();
        assertEquals("com.jd.dh.app.ui.inquiry.activity.PatientRxListActivity", list.getComponent().getClassName());
        assertEquals(987654L, list.getLongExtra("yz_or_patientid", 0));

        page.collectErrorLog("TypeError: x is undefined");
        // Only the first log entry under the tag "h5log" is checked, so this must be the first
        // bridge call in the test that logs there.
        assertTrue(ShadowLog.getLogsForTag("h5log").get(0).msg.contains("TypeError: x is undefined"));

        Events events = new Events();
        // The default EventBus is shared by the whole process. Unregistering in finally keeps this
        // subscriber from outliving the test even if the call throws.
        EventBus.getDefault().register(events);
        try {
            page.unregisterUser();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // unregisterUser posts exactly one EvCancelAccount.
        assertEquals(1, events.got.size());
    }

    /**
     * Polls on wall-clock time for up to 15000 ms, running queued looper work before each check. A
     * null result counts as false, and there is no sleep between checks.
     */
    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            TestSession.idle();
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        throw new AssertionError("timed out");
    }
}
