/*
 * Opens About through the app's navigator, taps the version label to reach a hidden entry to the
 * hotfix screen, then presses one hotfix button and expects a toast saying the feature is not
 * enabled.
 */
package com.jd.dh.app.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotfix screen, behind five taps on the version in About. */
@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    @Test
    public void fiveTapsOnTheVersionOpenTheHotfixScreen() throws Exception {
        TestSession.logIn();
        Navigater.openAbout(RuntimeEnvironment.getApplication());
        // Takes the intent the navigator started, so AboutActivity is built with the same extras
        // the app passes.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Five taps start nothing, as the assertion after the loop checks; the sixth tap below is
        // the one that starts HotfixActivity.
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.tvVersion).performClick();
        }
        assertNull("five taps only count", shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.tvVersion).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HotfixActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the captured intent so it gets whatever extras About put on it.
        Activity hotfix = Robolectric.buildActivity(HotfixActivity.class, intent).setup().get();
        // the app starts no Tinker on this host: the buttons say so instead of patching
        hotfix.findViewById(R.id.hf_query_patch_version).performClick();
        assertEquals("热修复未启用", ShadowToast.getTextOfLatestToast());
    }
}
