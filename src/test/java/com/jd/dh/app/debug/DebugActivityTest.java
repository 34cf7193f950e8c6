/*
 * Signs in, opens the debug screen from the About screen through Navigater, and checks that the
 * pin field shows the signed-in user's pin. Checking the stage environment radio button then
 * stores that environment's base URL in the settings prefs and clears the login.
 */
package com.jd.dh.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jd.andcomm.permission.SharedPrefs;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.login.api.UserInfo;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Debug screen: shows the session, and switching the environment stores its hosts and signs out. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void switchingToStageStoresItsHostsAndSignsOut() throws Exception {
        // logIn returns the signed-in user, whose pin the debug screen must show.
        UserInfo user = TestSession.logIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The debug screen is built from the intent Navigater started, so any extras it passes
        // reach the activity.
        Navigater.openDebug(about);
        Intent intent = shadowOf(about).getNextStartedActivity();
        DebugActivity debug = (DebugActivity) Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        assertEquals(user.pin, ((EditText) debug.findViewById(R.id.edt_input_pin)).getText().toString());

        // the process exit it schedules (500 ms later) is not run here
        ((RadioButton) debug.findViewById(R.id.rab_pre_debug)).setChecked(true);

        assertEquals("https://stage-gateway.example", SharedPrefs.settingPrefs().getString(AppConfig.baseUrlKey));
        assertFalse(LoginManager.isLoggedIn());
    }
}
