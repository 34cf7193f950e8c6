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
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a user goes through it: splash, privacy consent, sign-in with the password, main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void consentThenPasswordSignInLandsOnMainTabs() throws Exception {
        TestSession.host();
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
        for (int i = 0; i < 100 && !LoginManager.isLoggedIn() && shadowOf(login).peekNextStartedActivity() == null; i++) {
            TestSession.idle();
        }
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
}
