package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import standin.backend.BackendServer;

/**
 * The start as a user goes through it: splash, privacy consent, sign-in with the password, main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void consentThenPasswordSignInLandsOnMainTabs() throws Exception {
        TestSession.host();
        LoginManager.clearUser();
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.common_tvDialogRight).performClick();
        TestSession.idle();

        assertFalse(Settings.willShowPrivacy());
        Intent toLogin = shadowOf(portal).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.login.LoginActivity", toLogin.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(Class.forName(toLogin.getComponent().getClassName()).asSubclass(Activity.class), toLogin).setup().get();
        login.findViewById(R.id.tvSwitchLoginType).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText(TestSession.PHONE);
        ((EditText) login.findViewById(R.id.etPwd)).setText(TestSession.PASSWORD + "x");
        login.findViewById(R.id.tvLogin).performClick();
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            TestSession.idle();
        }
        assertNotNull("no refusal shown", ShadowToast.getLatestToast());
        assertFalse(LoginManager.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.etPwd)).setText(TestSession.PASSWORD);
        login.findViewById(R.id.tvLogin).performClick();
        for (int i = 0; i < 300 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            TestSession.idle();
        }
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertNotNull("main not opened", toMain);
        assertEquals("com.jd.dh.app.MainActivity", toMain.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainTabsOpenAndTheImConnectionSignsIn() throws Exception {
        TestSession.consented();
        TestSession.logIn();
        Intent toMain = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TestSession.idle();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("home") instanceof HomeFragment);

        int[] tabs = {R.id.main_tab_education_ll, R.id.main_tab_mine_ll, R.id.main_tab_patient_ll, R.id.main_tab_home_ll};
        int[] labels = {R.id.main_tab_education_tv, R.id.main_tab_mine_tv, R.id.main_tab_patient_tv, R.id.main_tab_home_tv};
        String[] tags = {"inquiry", "mine", "patient", "home"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSession.idle();
            Fragment shown = fragments.findFragmentByTag(tags[i]);
            assertNotNull(tags[i], shown);
            assertTrue(tags[i], shown.isAdded() && !shown.isDetached());
            assertTrue(tags[i], main.findViewById(labels[i]).isSelected());
        }
        assertTrue(fragments.findFragmentByTag("mine") instanceof MineFragment);

        // the IM connection signs in with the token the backend issued to this doctor
        Intent command = null;
        for (int i = 0; i < 300 && command == null; i++) {
            TestSession.idle();
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("IM login not sent", command);
        assertEquals(8, command.getIntExtra("command.key", 0));
        UserInfo im = (UserInfo) command.getSerializableExtra("command.param");
        JsonObject token = BackendServer.shared().db.table("imTokens").get(BackendServer.shared().db.table("imTokens").size() - 1);
        assertEquals(token.get("pin").getAsString(), im.pin);
        assertEquals(token.get("loginToken").getAsString(), im.dongDongToken);
    }
}
