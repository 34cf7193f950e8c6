/*
 * Drives UploadPictureProxyActivity in gallery mode: it must open ActivityPictureGallery, take the
 * picked image list as that screen's result, and upload the file. It must then finish with
 * RESULT_PIC_UPLOADED and the file's address. The address is fetched to compare its bytes with
 * what was written. A logged-in session, the storage permission and a fixed ANDROID_ID are set up
 * first.
 */
package com.jd.dh.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.jd.dh.app.TestSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.inquire.util.ImageSelectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image upload: a photo picked from the gallery is uploaded, and its address is handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureTest {

    @Test
    public void pickedPhotoIsUploadedAndItsAddressReturned() throws Exception {
        TestSession.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d21e7b648");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.jpg");
        // Eight bytes are written to the app cache; the same array is compared with the downloaded
        // content at the end.
        Files.write(photo.toPath(), bytes);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPictureProxyActivity.class);
        intent.putExtra(UploadPictureProxyActivity.EXTRA_TYPE, UploadPictureProxyActivity.TYPE_GALLERY);
        UploadPictureProxyActivity proxy = Robolectric.buildActivity(UploadPictureProxyActivity.class, intent).setup().get();
        TestSession.idle();
        Intent gallery = shadowOf(proxy).getNextStartedActivity();
        assertEquals(ActivityPictureGallery.class.getName(), gallery.getComponent().getClassName());

        ArrayList<ImageSelectUtils.ImageInfo> picked = new ArrayList<>();
        picked.add(new ImageSelectUtils.ImageInfo(photo.getPath(), photo.getPath(), ImageSelectUtils.ImageInfo.TYPE_ORIGINAL));
        // receiveResult delivers RESULT_OK with the picked list under EXTRA_IMAGES, as if the
        // gallery had returned it.
        shadowOf(proxy).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES, picked));
        // Idles for up to 10 s of wall-clock time until the proxy finishes; the next assertion
        // fails if it never does.
        for (long end = System.currentTimeMillis() + 10000; !proxy.isFinishing() && System.currentTimeMillis() < end; ) {
            TestSession.idle();
        }

        assertTrue(proxy.isFinishing());
        assertEquals(UploadPictureProxyActivity.RESULT_PIC_UPLOADED, shadowOf(proxy).getResultCode());
        String url = shadowOf(proxy).getResultIntent().getStringExtra(UploadPictureProxyActivity.EXTRA_PIC_URL);
        assertTrue(url, url.startsWith("https://"));
        // The returned https address is fetched over http at the same host and path, and its body
        // must equal the written bytes exactly.
        try (InputStream in = new URL(url.replace("https://", "http://")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
