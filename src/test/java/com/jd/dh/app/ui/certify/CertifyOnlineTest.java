package com.jd.dh.app.ui.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.yz.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * The online (practice) certification screen, opened the way the certification banner/dialog opens it
 * (Navigater.gotoByDocState), showing what the backend holds for the doctor's practice submission.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifyOnlineTest {

    private JsonObject doctor;

    @Before
    public void logIn() throws Exception {
        TestSession.host();
        TestSession.logIn();
        doctor = BackendServer.shared().db.find("doctors", "phone", TestSession.PHONE);
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        com.jd.dh.base.util.ToastHelper.init(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The Intent the state dialog's button starts for a state (DocStateCustomRelativeLayout dialog codes). */
    private static Intent routed(int dialogState) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Navigater.gotoByDocState(app, dialogState, false);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rejectedPracticeShowsTheReasonAndSubmittedGoesToSuccess() throws Exception {
        // qualification done, practice not started: the dialog leads to the online certification
        Intent intent = routed(4);
        assertEquals(CertifyOnline.class.getName(), intent.getComponent().getClassName());
        // qualification failed: it leads to the resubmit screen instead
        assertEquals(CertifyFailedRepostActivity.class.getName(), routed(3).getComponent().getClassName());

        doctor.addProperty("practiceStatus", 3);
        doctor.addProperty("examineContent", "签名不清晰，请重新签名");
        doctor.addProperty("handWrittenSignature", "sign/doc-1.png");
        CertifyOnline screen = Robolectric.buildActivity(CertifyOnline.class, intent).setup().get();
        TextView tips = screen.findViewById(R.id.certify_step1_tips);
        waitFor(() -> "签名不清晰，请重新签名".equals(tips.getText().toString()));
        assertEquals(screen.getString(R.string.certify_online_failed_title),
                ((TextView) screen.findViewById(R.id.certify_step1_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.certify_step1_end).getVisibility());
        // the earlier signature is kept: its image shows and the agreement stays accepted
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_signature_img).getVisibility());
        assertTrue(((CheckBox) screen.findViewById(R.id.certify_step2_accept_cb)).isChecked());

        // a submission already in review: the screen hands over to the success page and closes
        doctor.addProperty("practiceStatus", 2);
        CertifyOnline again = Robolectric.buildActivity(CertifyOnline.class, intent).setup().get();
        waitFor(again::isFinishing);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(CertifyPostSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE, next.getIntExtra("SUBMIT_TYPE_KEY", -1));
    }
}
