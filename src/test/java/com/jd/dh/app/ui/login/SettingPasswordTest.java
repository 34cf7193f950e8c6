/*
 * Requests a verification code through LoginRepository and reads it back from the BackendServer's
 * sms endpoint. It then opens SettingPasswordActivity with that code and submits a new password.
 * The result is checked on screen, in the backend's stored record and by a fresh login. The
 * finally block restores TestSession.PASSWORD with a second code, so the restore runs even when an
 * assertion fails.
 */
package com.jd.dh.app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.login.api.LoginRepository;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.yz.R;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Set password: the screen the forgot-password step opens sends the checked code with the new password. */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordTest {

    private static String smsCode(String phone) throws Exception {
        // Reads the code the BackendServer reports for that phone from the answer's data field; if
        // the field is missing, get returns null and getAsString throws a NullPointerException.
        String answer = new String(new URL(BackendServer.shared().url() + "/stand-in/sms?phone=" + phone).openStream().readAllBytes(), "UTF-8");
        return JsonParser.parseString(answer).getAsJsonObject().get("data").getAsString();
    }

    @Test
    public void newPasswordIsSetAndLogsIn() throws Exception {
        // initNet rather than logIn: the only login in this test happens after the new password is
        // set.
        TestSession.initNet();
        LoginRepository repository = new LoginRepository();
        TestSession.await(repository.sendValidCode(TestSession.PHONE));
        String code = smsCode(TestSession.PHONE);

        Application app = RuntimeEnvironment.getApplication();
        Navigater.openSettingPassword(app, TestSession.PHONE, code);
        // The intent openSettingPassword started is taken from the application's shadow, and the
        // activity is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();

        String newPassword = "abc12345";
        ((EditText) activity.findViewById(R.id.etNewPassword)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.etNewPasswordAgain)).setText(newPassword);
        assertTrue("确定 takes the typed password", activity.findViewById(R.id.tvSubmit).isEnabled());
        activity.findViewById(R.id.tvSubmit).performClick();
        // Waits for up to 300 idle passes, not a wall-clock limit, for the success text; the
        // assertions below fail if it never shows.
        for (int i = 0; i < 300 && activity.findViewById(R.id.tvSettingSuccess).getVisibility() != View.VISIBLE; i++) {
            TestSession.idle();
        }
        try {
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvSettingSuccess).getVisibility());
            // The backend record must hold exactly the typed password.
            assertEquals(newPassword, BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("password").getAsString());
            assertTrue(TestSession.await(repository.login(TestSession.PHONE, newPassword)) instanceof UserInfo);
        } finally {
            // the shared stand-in keeps the password the other tests log in with
            TestSession.await(repository.sendValidCode(TestSession.PHONE));
            // A fresh code is requested and read back before the reset, rather than reusing the
            // first one.
            TestSession.await(repository.resetPassword(TestSession.PHONE, smsCode(TestSession.PHONE), TestSession.PASSWORD));
        }
    }
}
