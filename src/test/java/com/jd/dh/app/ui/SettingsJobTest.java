/*
 * Opens the settings screen from the intent Navigater.openYzSetting starts, taps the quick-buy
 * push row and waits for its switch to turn on. It then checks that the BackendServer's doctor
 * record for TestSession.PHONE has notifyYn set to 1.
 */
package com.jd.dh.app.ui;

import static com.jd.dh.app.ui.InquiryJobsTest.started;
import static com.jd.dh.app.ui.InquiryJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.yz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.BackendServer;

/** Settings: the quick-buy push switch reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void settingsSwitchTheQuickBuyPush() throws Exception {
        TestSession.logIn();
        Activity settings = Robolectric.buildActivity(com.jd.dh.app.ui.mine.activity.YzSettingActivity.class,
                started(() -> Navigater.openYzSetting(RuntimeEnvironment.getApplication(), false))).setup().get();
        android.widget.CompoundButton push = settings.findViewById(R.id.mine_quick_buy_drug_push_switch);
        assertFalse("a tap on the switch itself goes to its row, which saves", push.isClickable());
        // The click goes to the row, since the switch itself takes no clicks.
        settings.findViewById(R.id.quick_buy_drug_push).performClick();
        until("the switch turned on", push::isChecked);
        // Read only after the switch shows checked, so this checks that the value was saved and
        // not only shown.
        assertEquals(1, BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE).get("notifyYn").getAsInt());
    }
}
