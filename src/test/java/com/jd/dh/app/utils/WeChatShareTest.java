/*
 * Checks the two places the share panel opens from: the doctor's card screen, and a web page
 * calling the JavaScript bridge. On a host without WeChat, tapping a share target shows the
 * not-supported toast and closes the panel. In the web case, the page is then called back through
 * nativeScreenShotFinish.
 */
package com.jd.dh.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.login.web.DHJSBridge;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.mine.activity.NewMyCardActivity;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.BackendServer;

/** Share: the card's and the web pages' share panels hand the share to WeChat, which this host lacks, and say so. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    @Test
    public void cardSharePanelChecksWeChatAndSaysItCannotShare() throws Exception {
        // Fresco is initialized once per process, as in the other screen tests.
        TestSession.host();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        TestSession.logIn();
        // The doctor's info is fetched through YZDoctorRepository, converted, and stored in
        // AppConfig.currentDoctorInfo before the card opens.
        AppConfig.currentDoctorInfo = DocInfoEntity.convert((DoctorBaseInfoResponse) TestSession.await(
                new YZDoctorRepository().selectDoctorInfoByDoctorId(LoginManager.getDoctorId())));
        Navigater.openMyCard(RuntimeEnvironment.getApplication());
        // openMyCard starts from the application, so its Intent is taken from the application's
        // shadow.
        Activity card = Robolectric.buildActivity(NewMyCardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits up to 10 seconds for the card image to be set before sharing.
        for (long end = System.currentTimeMillis() + 10000; ((ImageView) card.findViewById(R.id.new_my_card_doc_card)).getDrawable() == null
                && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        Thread.sleep(600); // the app takes no second tap within 500 ms

        card.findViewById(R.id.new_my_card_share_iv).performClick();
        // The panel is a PopupWindow, found as the latest one the application's shadow has seen.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.share_panel_wx_friend).performClick();
        assertEquals("当前微信版本不支持分享", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());
    }

    /** A web page asks to share its screenshot: the sharable screen's panel checks WeChat, and the page hears the share ended. */
    @Test
    public void webPageScreenshotShareChecksWeChatAndTellsThePage() throws Exception {
        TestSession.logIn();
        Navigater.openWeb(RuntimeEnvironment.getApplication(), BackendServer.shared().url() + "/pages/annual-report.html");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = screen.findViewById(R.id.web_view);
        ((DHJSBridge) shadowOf(web).getJavascriptInterface("dh")).shareDoctorAnnualReport();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the page is captured 500 ms later

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // the moments share (share_panel_wx_friend: WXSceneTimeline) says 朋友圈
        assertTrue(TestSession.shows(panel.getContentView().findViewById(R.id.share_panel_wx_friend), "朋友圈"));
        // This test taps share_panel_wx, while the card test taps share_panel_wx_friend; both end
        // in the same toast.
        panel.getContentView().findViewById(R.id.share_panel_wx).performClick();
        assertEquals("当前微信版本不支持分享", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());
        TestSession.idle();
        // After the panel closes, the screen loads a javascript: URL that calls
        // nativeScreenShotFinish in the page.
        assertEquals("javascript:nativeScreenShotFinish()", shadowOf(web).getLastLoadedUrl());
        screen.finish();
    }
}
