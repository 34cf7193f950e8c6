package com.jd.dh.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.yz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** App update: "version update" on the About screen asks the backend; a newer version brings up the upgrade dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerVersionOnTheBackendShowsTheUpgradeDialog() throws Exception {
        TestSession.logIn();
        JsonObject version = new JsonObject();
        version.addProperty("appVersionCode", 200);
        version.addProperty("appVersionName", "2.0.0");
        version.addProperty("downloadUrl", BackendServer.shared().url() + "/files/app-2.0.0.apk");
        version.addProperty("updateType", 1);
        version.addProperty("updateContent", "新增处方模板");
        BackendServer.shared().db.insert("appVersions", "id", version);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvVersionUpdate).performClick();
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("版本提示", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString().contains("新增处方模板"));
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tvDialogLeft)).getText().toString());
    }

    @Test
    public void sameVersionOnlyToastsOnAManualCheck() throws Exception {
        TestSession.logIn();
        JsonObject version = new JsonObject();
        version.addProperty("appVersionCode", 1);
        version.addProperty("updateType", 0);
        BackendServer.shared().db.insert("appVersions", "id", version);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvVersionUpdate).performClick();
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }

        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
