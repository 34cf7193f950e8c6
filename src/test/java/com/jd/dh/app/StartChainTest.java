/*
 * Drives the app through Robolectric as a user would, with BackendServer answering its HTTP calls.
 * The first test goes from the portal through the consent dialog to a refused and then an accepted
 * password sign-in, and opens a chat from the inquiry tab. The second signs in directly, checks
 * that each bottom tab shows its fragment, and checks the IM login command's credentials against
 * the last token the backend issued. Steps run in a fixed order, and the looper is idled between
 * them so that posted work and network answers arrive.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jd.dh.app.ui.PortalActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.yz.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.mine.profile.MineFragment;

import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.tcp.ImTestSession;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import standin.backend.BackendServer;

/**
 * The start as a user goes through it: splash, privacy consent, sign-in with the password, main tabs, a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void consentThenPasswordSignInLandsOnMainTabs() throws Exception {
        TestSession.host();
        com.jd.andcomm.permission.AppContextHolder.init(RuntimeEnvironment.getApplication()); // so that it runs alone too
        // Clearing any saved user makes the start go through the login screen, whatever an earlier
        // test left behind.
        LoginManager.clearUser();
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Advances the looper clock by two seconds, so work posted with up to that delay runs and
        // the consent dialog can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.common_tvDialogRight).performClick();
        TestSession.idle();

        // Accepting is expected to store the consent, so later starts skip the dialog.
        assertFalse(Settings.willShowPrivacy());
        Intent toLogin = shadowOf(portal).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(Class.forName(toLogin.getComponent().getClassName()).asSubclass(Activity.class), toLogin).setup().get();
        login.findViewById(R.id.tvSwitchLoginType).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText(TestSession.PHONE);
        ((EditText) login.findViewById(R.id.etPwd)).setText(TestSession.PASSWORD + "x");
        login.findViewById(R.id.tvLogin).performClick();
        // Polls up to 300 times; each idle sleeps 10 ms, so this waits at least about 3 s for the
        // refusal toast.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            TestSession.idle();
        }
        assertNotNull("no refusal shown", ShadowToast.getLatestToast());
        assertFalse(LoginManager.isLoggedIn());
        // A refusal leaves the login screen open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.etPwd)).setText(TestSession.PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        // Uses peek rather than get, so the intent stays queued for the getNextStartedActivity
        // call below.
        for (int i = 0; i < 300 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            TestSession.idle();
        }
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertNotNull("main not opened", toMain);
        assertEquals("com.jd.dh.app.MainActivity", toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // a patient's inquiry, with a message, opens from the inquiry tab in its chat: the history comes through the IM
        String name = "启动" + System.nanoTime() % 100000;
        // Opens the inquiry on the patient's side, then looks up its record in the backend's diags
        // table by the returned diagId and sets status fields on that record.
        JsonObject diag = BackendServer.shared().db.find("diags", "diagId", patient("/stand-in/diag", "{\"name\":\"" + name
                + "\",\"diagType\":10001,\"doctorPhone\":\"" + TestSession.PHONE + "\"}").get("diagId").getAsLong());
        diag.addProperty("diagStatus", 2); // accepted earlier: in progress
        diag.addProperty("diagnoseStatus", 3);
        // Sends a message from the inquiry's user pin to its doctor pin in its session, so the
        // chat's history has something to show.
        patient("/stand-in/im/send", "{\"from\":\"" + diag.get("userPin").getAsString() + "\",\"to\":\"" + diag.get("doctorPin").getAsString()
                + "\",\"sid\":\"" + diag.get("sid").getAsString() + "\",\"content\":\"医生您好\"}");
        // the app's started services run, as Android runs them (the start command does the same): the IM signs in
        ImTestSession services = new ImTestSession();
        // Keeps the refusal toast so the final assertSame can check by identity that no newer
        // toast appeared.
        android.widget.Toast refusal = ShadowToast.getLatestToast();
        // The controllers are declared outside the try so the finally block can tear them down
        // even when a step fails.
        org.robolectric.android.controller.ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, toMain);
        org.robolectric.android.controller.ActivityController<ChattingActivity> chatScreen = null;
        try {
            MainActivity main = mainScreen.setup().get();
            main.findViewById(R.id.main_tab_education_ll).performClick();
            // A one-element array lets the lambda store the found view, since a lambda can only
            // capture effectively final locals.
            android.view.View[] row = new android.view.View[1];
            services.until("the inquiry's row", () -> (row[0] = com.jd.dh.app.ui.inquiry.ChatJobsTest.find(main.getWindow().getDecorView(), name)) != null);
            while (row[0].findViewById(R.id.inquire_detail_tv) == null) row[0] = (android.view.View) row[0].getParent();
            Thread.sleep(600);
            row[0].findViewById(R.id.inquire_detail_tv).performClick();
            // The assignment sits inside the expression so chatScreen is set before setup runs,
            // and the finally block can destroy it if setup fails.
            Activity chat = (chatScreen = Robolectric.buildActivity(ChattingActivity.class, shadowOf(main).getNextStartedActivity())).setup().get();
            services.until("the history's message", () -> com.jd.dh.app.ui.inquiry.ChatJobsTest.find(chat.getWindow().getDecorView(), "医生您好") != null);
            assertTrue(jd.cdyjy.jimcore.core.ipc_global.CoreState.isAuthed());
            assertSame("no toast (加载数据失败) in the chat", refusal, ShadowToast.getLatestToast());
        } finally {
            // closed as the system would: open screens keep listening to the IM and the EventBus
            if (chatScreen != null) chatScreen.pause().stop().destroy();
            mainScreen.pause().stop().destroy();
            services.stop();
        }
    }

    /** The patient's side of the backend replacement. */
    private static JsonObject patient(String path, String json) throws Exception {
        // POSTs the JSON to the backend's URL plus the path and returns the "data" object of the
        // JSON answer; an HTTP error status makes getInputStream throw.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return com.google.gson.JsonParser.parseString(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void mainTabsOpenAndTheImConnectionSignsIn() throws Exception {
        // Runs the deferred init and signs in through LoginRepository, so MainActivity starts as
        // it would for a logged-in doctor.
        TestSession.consented();
        TestSession.logIn();
        Intent toMain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TestSession.idle();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("home") instanceof HomeFragment);

        // The three arrays are parallel: index i pairs a tab's button, its label and the fragment
        // tag it shows. Home comes last, so each click switches away from the tab shown before it.
        int[] tabs = {R.id.main_tab_education_ll, R.id.main_tab_mine_ll, R.id.main_tab_patient_ll, R.id.main_tab_home_ll};
        int[] labels = {R.id.main_tab_education_tv, R.id.main_tab_mine_tv, R.id.main_tab_patient_tv, R.id.main_tab_home_tv};
        String[] tags = {"inquiry", "mine", "patient", "home"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSession.idle();
            Fragment shown = fragments.findFragmentByTag(tags[i]);
            assertNotNull(tags[i], shown);
            // The fragment must be attached and its label selected, not merely created once.
            assertTrue(tags[i], shown.isAdded() && !shown.isDetached());
            assertTrue(tags[i], main.findViewById(labels[i]).isSelected());
        }
        assertTrue(fragments.findFragmentByTag("mine") instanceof MineFragment);

        // the IM connection signs in with the token the backend issued to this doctor
        Intent command = null;
        // Polls up to 300 idles; getNextStartedService removes recorded starts in order, so the
        // first service start the app makes is the one checked.
        for (int i = 0; i < 300 && command == null; i++) {
            TestSession.idle();
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("IM login not sent", command);
        assertEquals(8, command.getIntExtra("command.key", 0));
        UserInfo im = (UserInfo) command.getSerializableExtra("command.param");
        // The last row of imTokens is the token issued most recently, which is the sign-in above.
        JsonObject token = BackendServer.shared().db.table("imTokens").get(BackendServer.shared().db.table("imTokens").size() - 1);
        assertEquals(token.get("pin").getAsString(), im.pin);
        assertEquals(token.get("loginToken").getAsString(), im.dongDongToken);
    }
}
