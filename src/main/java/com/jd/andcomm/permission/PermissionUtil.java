/*
 * Wraps Android runtime permission checks and requests. A permission already held triggers the
 * result callback at once. Otherwise the callbacks are parked in one static map and the system
 * prompt starts; the activity or fragment must later forward the system result here. Exactly one
 * callback then runs.
 */
package com.jd.andcomm.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permissions: checks, requests and their results. A request keeps its callbacks under
 * its request code until the result is handed on (dispatchResult / onRequestPermissionsResult);
 * a permission refused for good (the system no longer asks) goes to the denied callback.
 */
public class PermissionUtil {

    /**
     * What a page uploading photos needs: the camera and the storage.
     */
    private static final String[] UPLOAD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Keyed by request code. An entry lives from the request until its result arrives. A second
     * request with the same code replaces the first, whose callbacks are then never called.
     */
    private static final SparseArray<Request> requests = new SparseArray<>();

    public interface PermissionResultCallback {
        void onResult(boolean granted);
    }

    public interface PermissionDeniedCallback {
        void onDenied();
    }

    private static class Request {
        final Activity activity;
        final PermissionResultCallback resultCallback;
        final PermissionDeniedCallback deniedCallback;

        Request(Activity activity, PermissionResultCallback resultCallback, PermissionDeniedCallback deniedCallback) {
            this.activity = activity;
            this.resultCallback = resultCallback;
            this.deniedCallback = deniedCallback;
        }
    }

    public static boolean hasPermission(Context context, String... permissions) {
        // Stops at the first permission not granted; with no permissions given the loop never runs
        // and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Whether the camera and storage, needed to upload photos, are granted.
     */
    public static boolean isGranted(Context context) {
        return hasPermission(context, UPLOAD_PERMISSIONS);
    }

    public static void requestPermission(Activity activity, int requestCode, String permission,
                                         PermissionResultCallback resultCallback, PermissionDeniedCallback deniedCallback) {
        if (hasPermission(activity, permission)) {
            // resultCallback must not be null: it is called here without a check when the
            // permission is already held.
            resultCallback.onResult(true);
            return;
        }
        // Stored before asking, so the later result finds its entry.
        requests.put(requestCode, new Request(activity, resultCallback, deniedCallback));
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Asks for the camera and storage (photo upload); the fragment hands the result on.
     */
    public static void requestPermission(Fragment fragment, int requestCode,
                                         PermissionResultCallback resultCallback, PermissionDeniedCallback deniedCallback) {
        // requireContext and requireActivity throw IllegalStateException when the fragment is not
        // attached.
        if (hasPermission(fragment.requireContext(), UPLOAD_PERMISSIONS)) {
            resultCallback.onResult(true);
            return;
        }
        requests.put(requestCode, new Request(fragment.requireActivity(), resultCallback, deniedCallback));
        // The result goes to the fragment's onRequestPermissionsResult, which has to forward it
        // here.
        fragment.requestPermissions(UPLOAD_PERMISSIONS, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = requests.get(requestCode);
        if (request == null) {
            return;
        }
        // Removed before the callbacks run, so each request is answered once; a result for an
        // unknown code is ignored.
        requests.remove(requestCode);
        // An empty result, as when the request is interrupted, counts as not granted.
        boolean granted = grantResults.length > 0;
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // No rationale for a refused permission means the system will not ask again.
                // Camera granted and storage refused with don't-ask-again gives granted false and
                // deniedForGood true, so onDenied runs. Refused the first time, onResult(false)
                // runs instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(request.activity, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        // Without a denied callback, a permanent refusal falls through to onResult(false).
        if (deniedForGood && request.deniedCallback != null) {
            request.deniedCallback.onDenied();
        } else if (request.resultCallback != null) {
            request.resultCallback.onResult(granted);
        }
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Opens this app's page in the system settings, where permissions can be turned on.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName(context)));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
