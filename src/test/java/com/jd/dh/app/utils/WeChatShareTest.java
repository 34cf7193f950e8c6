package com.jd.dh.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.ui.mine.activity.NewMyCardActivity;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share: the card's share panel hands the card to WeChat, which this host lacks, and says so. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {

    @Test
    public void cardSharePanelChecksWeChatAndSaysItCannotShare() throws Exception {
        TestSession.host();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        TestSession.logIn();
        AppConfig.currentDoctorInfo = DocInfoEntity.convert((DoctorBaseInfoResponse) TestSession.await(
                new YZDoctorRepository().selectDoctorInfoByDoctorId(LoginManager.getDoctorId())));
        Navigater.openMyCard(RuntimeEnvironment.getApplication());
        Activity card = Robolectric.buildActivity(NewMyCardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (long end = System.currentTimeMillis() + 10000; ((ImageView) card.findViewById(R.id.new_my_card_doc_card)).getDrawable() == null
                && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        Thread.sleep(600); // the app takes no second tap within 500 ms

        card.findViewById(R.id.new_my_card_share_iv).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(R.id.share_panel_wx_friend).performClick();
        assertEquals("当前微信版本不支持分享", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());
    }
}
