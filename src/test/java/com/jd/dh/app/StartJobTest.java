/*
 * Checks the first start's consent step: after the splash, PortalActivity shows the privacy dialog
 * and starts no screen. Declining must finish the portal, start nothing, and leave the dialog due
 * on the next start.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.jd.dh.app.ui.PortalActivity;
import com.jd.yz.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The start job: after the splash, a first start asks for privacy consent before anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts the shared backend once for the class, before any test builds an activity.
        BackendServer.shared();
    }

    @Test
    public void firstStartAsksForConsentAndDecliningLeaves() {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Two seconds of looper time let delayed work posted by the portal run, so the dialog can
        // be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(portal).getNextStartedActivity());

        // The left button declines.
        dialog.findViewById(R.id.common_tvDialogLeft).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(portal.isFinishing());
        assertNull(shadowOf(portal).getNextStartedActivity());
        // Declining stores nothing, so the dialog would show again.
        assertTrue(Settings.willShowPrivacy());
    }
}
