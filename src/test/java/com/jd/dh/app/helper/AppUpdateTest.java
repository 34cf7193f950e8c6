/*
 * Drives the About screen's version-update button against the local backend's appVersions table
 * and checks the outcome through Robolectric's shadows. Each test logs in, seeds a version row,
 * builds AboutActivity and clicks the update view, then idles the session in a loop with a
 * wall-clock deadline until a toast or dialog exists, since the version check answers
 * asynchronously. The first test expects only a toast. The second walks the prompt and the
 * non-Wi-Fi confirmation, registers the downloader's service binder and clears FileProvider's
 * cached roots before confirming, then polls the started activities for the install intent and
 * compares the downloaded file with the uploaded bytes.
 */
package com.jd.dh.app.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.TestSession;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.dh.app.utils.DownloadAppUtils;
import com.jd.yz.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** App update: "version update" on the About screen asks the backend; a newer version brings up the upgrade dialog and downloads the apk. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void sameVersionOnlyToastsOnAManualCheck() throws Exception {
        TestSession.logIn();
        // only the app's own version posted: nothing newer
        BackendServer.shared().db.table("appVersions").clear();
        JsonObject version = new JsonObject();
        // A version code of 1 with updateType 1 and no name or download URL: the not-newer branch
        // is expected, which never needs those fields.
        version.addProperty("appVersionCode", 1);
        version.addProperty("updateType", 1);
        BackendServer.shared().db.insert("appVersions", "id", version);

        // setup() runs create, start and resume, so the click below reaches a laid-out view.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvVersionUpdate).performClick();
        // Polls for at most 10 seconds of wall time, idling the session on each pass, and stops as
        // soon as any toast exists; on a timeout the loop simply ends and the assertions below
        // decide.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }

        // A check with nothing newer shows the up-to-date toast text and must open no dialog at
        // all.
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Off Wi-Fi the upgrade asks again, then downloads the apk from the backend and hands it to the installer. */
    @Test
    public void upgradeDownloadsTheApkFromTheBackendAndOpensTheInstaller() throws Exception {
        TestSession.logIn();
        // The apk body is plain text bytes; only the byte-for-byte match at the end is checked,
        // not that it is a real package.
        byte[] apk = "PK apk of version 2.1.0".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String url = BackendServer.shared().url() + "/files/app-2.1.0.apk";
        // Uploads the bytes with an HTTP PUT so the download URL put in the version row serves
        // exactly these bytes; the 200 check confirms the backend stored them before any UI runs.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        JsonObject version = new JsonObject();
        // Version code 210 is expected to count as newer, so the check should offer the upgrade;
        // updateContent is echoed into the prompt body and checked below.
        version.addProperty("appVersionCode", 210);
        version.addProperty("appVersionName", "2.1.0");
        version.addProperty("downloadUrl", url);
        version.addProperty("updateType", 1);
        version.addProperty("updateContent", "修复已知问题");
        BackendServer.shared().db.insert("appVersions", "id", version);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvVersionUpdate).performClick();
        // Same 10-second polling as in the first test, this time until the first dialog appears.
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("版本提示", ((TextView) prompt.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertTrue(((TextView) prompt.findViewById(R.id.tvDialogContent)).getText().toString().contains("修复已知问题"));
        assertEquals("取消", ((TextView) prompt.findViewById(R.id.tvDialogLeft)).getText().toString());
        // Confirming the prompt opens a second dialog because the host is not on Wi-Fi; that
        // dialog's text must mention WiFi.
        prompt.findViewById(R.id.tvDialogRight).performClick();
        Dialog notWifi = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notWifi.findViewById(R.id.tvDialogContent)).getText().toString().contains("WiFi"));
        // the system binds the downloader's service (Robolectric binds no service by itself)
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // FileProvider keeps the roots it read first, but Robolectric gives each test its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Confirming here starts the download, so the service binding and the cleared provider
        // cache must already be in place: the download binds that service and the install URI
        // comes from FileProvider.
        notWifi.findViewById(R.id.tvDialogRight).performClick();

        Intent install = null;
        // Polls for at most 15 seconds: each pass advances the main looper by 50 ms of virtual
        // time, sleeps 10 ms of real time so download threads can run, then takes the next started
        // activity, if any.
        for (long end = System.currentTimeMillis() + 15000; install == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the downloader posts its callbacks with a delay
            Thread.sleep(10);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The installer intent must be an ACTION_VIEW on the apk mime type with a content URI
        // under the app's provider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jd.yz.provider", install.getData().getAuthority());
        // The file at the downloader's target path must hold exactly the bytes uploaded at the
        // start.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(DownloadAppUtils.downloadUpdateApkFilePath)));
    }
}
