package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Opens the system camera to take a photo into the given file; the result comes back to the
 * activity under REQUEST_CAMERA.
 */
public class CameraHelper {
    public static final int REQUEST_CAMERA = 1014;

    public static void startCamera(Activity activity, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
