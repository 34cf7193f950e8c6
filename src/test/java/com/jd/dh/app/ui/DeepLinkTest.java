package com.jd.dh.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: UrlSchemeHandlerActivity opens the screen the link names, then closes. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static UrlSchemeHandlerActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // the system hands the link to the screen whose manifest filter takes its scheme
        assertEquals(UrlSchemeHandlerActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup drives create, start and resume, so the link has been handled by the time the
        // activity is returned.
        return Robolectric.buildActivity(UrlSchemeHandlerActivity.class, intent).setup().get();
    }

    @Test
    public void myPageLinkOpensTheMineTab() {
        // Uri.encode keeps the JSON's braces and quotes intact as a single params query value.
        UrlSchemeHandlerActivity a = open("jdyz://app/open?params=" + Uri.encode("{\"urlid\":\"mypage\"}"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.jd.dh.app.MainActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("tabId", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void imLinkOpensTheChatOfItsInquiry() {
        UrlSchemeHandlerActivity a = open("jdyz://app/im?params=" + Uri.encode("{\"diag_id\":\"3301\",\"diag_stu\":2}"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.jd.dh.app.ui.inquiry.activity.IMProxyActivity", next.getComponent().getClassName());
        // The diag_id string "3301" must reach the chat screen as the long extra 3301.
        assertEquals(3301L, next.getLongExtra("diagId", 0));
    }

    @Test
    public void unknownOrBrokenParamsOpenNothing() {
        assertNull(shadowOf(open("jdyz://app/open?params=" + Uri.encode("{\"urlid\":\"nosuch\"}"))).getNextStartedActivity());
        // "{urlid" is not valid JSON; the handler must still finish without starting anything, as
        // it does for an unknown urlid.
        UrlSchemeHandlerActivity broken = open("jdyz://app/open?params=" + Uri.encode("{urlid"));
        assertNull(shadowOf(broken).getNextStartedActivity());
        assertTrue(broken.isFinishing());
    }
}
