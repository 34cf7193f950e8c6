/*
 * Checks runtime permissions and requests one permission at a time for an Activity or either kind
 * of Fragment, reporting the outcome through PermissionCallback. requestPermission stores a
 * listener keyed by request code and permission in a shared static list, then asks the framework;
 * the host must forward its permission result to onPermissionResult, which calls and removes the
 * matching listeners. Below Android 6.0 every permission counts as held, so callbacks run at once
 * with true. checkStoragePermissionForNecessary builds on this to demand storage access and sends
 * the user to the app's system settings after a denial.
 */
package com.jd.dh.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.jd.dh.app.DoctorHelperApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

  /**
   * Receives true when the permission is already held or is granted, and false when it is denied.
   */
  public static interface PermissionCallback {
    public void onCallback(boolean permitted);
  }

  /**
   * Shared by every caller; entries leave it only through onPermissionResult.
   */
  private static List<PermissionListener> sListenerList = new ArrayList<>();

  public static boolean isActivityOrFragment(Object activityOrFragment) {
    return activityOrFragment instanceof Activity ||
        activityOrFragment instanceof Fragment || activityOrFragment instanceof android.app.Fragment;
  }

  /**
   * Returns null for anything that is not an Activity or Fragment, and a Fragment's getActivity()
   * can also be null while it is not attached.
   */
  public static Context getContextFromActivityOrFragment(Object activityOrFragment) {
    Context context = null;
    if (isActivityOrFragment(activityOrFragment)) {
      if (activityOrFragment instanceof Activity) {
        context = (Activity)activityOrFragment;
      } else if (activityOrFragment instanceof Fragment) {
        context = ((Fragment)activityOrFragment).getActivity();
      } else {
        context = ((android.app.Fragment)activityOrFragment).getActivity();
      }
    }
    return context;
  }

  public static boolean hasPermission(Context context, String permissionName) {
    // Short-circuits below API 23, where permissions are granted at install, so the context is not
    // consulted there.
    return !isDynamicPermission() ||
        ContextCompat.checkSelfPermission(context, permissionName) ==
            PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasPermission(String permissionName) {
    return hasPermission(DoctorHelperApplication.context(), permissionName);
  }

  public static boolean hasPhoneStatePermission(Context context) {
    return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
  }

  public static boolean hasCoarseLocationPermission(Context context) {
    return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  public static boolean hasCameraPermission(Context context) {
    return hasPermission(context, Manifest.permission.CAMERA);
  }

  public static boolean hasWriteStoragePermission(Context context) {
    return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  public static void requestCameraPermission(Object activityOrFragment, int reqCode,
      PermissionCallback cb) {
    requestPermission(activityOrFragment, reqCode, Manifest.permission.CAMERA, cb);
  }

  public static void requestPermission(Object activityOrFragment, int reqCode, String permission,
      PermissionCallback cb) {
    // The callback is never called when the host is not an Activity or Fragment.
    if (!isActivityOrFragment(activityOrFragment)) {
      return;
    }
    Context context = getContextFromActivityOrFragment(activityOrFragment);
    if (hasPermission(context, permission)) {
      // When the permission is already held the callback runs synchronously with true and nothing
      // is registered.
      cb.onCallback(true);
    } else {
      if (isDynamicPermission()) {
        PermissionListener listener = new PermissionListener(reqCode, permission, cb, activityOrFragment);
        // Each call adds a new entry, so repeating a request with the same code and permission
        // leaves several entries, and one result fires them all.
        sListenerList.add(listener);
        // requestPermissions on Activity and the framework Fragment exists only from API 23, which
        // the isDynamicPermission check ensures here.
        if (activityOrFragment instanceof Activity) {
          ((Activity) activityOrFragment).requestPermissions(new String[]{permission}, reqCode);
        } else if (activityOrFragment instanceof android.app.Fragment) {
          ((android.app.Fragment) activityOrFragment).requestPermissions(new String[]{permission}, reqCode);
        } else if (activityOrFragment instanceof Fragment) {
          ((Fragment) activityOrFragment).requestPermissions(new String[]{permission}, reqCode);
        }
      }
    }
  }

  public static void onPermissionResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only the first permission is read because requestPermission always asks for exactly one; an
    // empty array calls nothing and leaves matching entries in the list.
    if (permissions.length >= 1) {
      String permission = permissions[0];
      boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      List<PermissionListener> toBeRemoved = new ArrayList<>();
      for (PermissionListener listener : sListenerList) {
        // Matching on both code and permission name keeps two pending requests that share a code
        // but differ in permission apart.
        if (listener.reqCode == requestCode && listener.permission.equals(permission)) {
          Object host = listener.host.get();
          // If the host has been garbage-collected its callback is skipped, but the entry is still
          // removed.
          if (host != null) {
            listener.cb.onCallback(granted);
          }
          toBeRemoved.add(listener);
        }
      }
      // Removal waits until after the loop because removing inside a for-each over an ArrayList
      // throws ConcurrentModificationException.
      sListenerList.removeAll(toBeRemoved);
    }
  }

  public static boolean isDynamicPermission() {
    // Runtime permissions began with API 23 (M).
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * True only when no rationale should be shown and the permission is not held.
   */
  public static boolean isPermissionNotRemind(Activity context, String permissionName) {
    return !ActivityCompat.shouldShowRequestPermissionRationale(context, permissionName) &&
        !hasPermission(context, permissionName);
  }

  public static boolean hasStoragePermission(Context context) {
    return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  public static void checkStoragePermissionForNecessary(final Activity activity, final PermissionCallback cb) {
    if (hasStoragePermission(activity)) {
      cb.onCallback(true);
    } else {
      // Wraps the caller's callback so that a grant passes true straight through, while a denial
      // shows a non-cancelable dialog instead.
      PermissionCallback thisCb = new PermissionCallback() {
        @Override public void onCallback(boolean granted) {
          if (granted) {
            cb.onCallback(true);
          } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    // "Go to settings" opens this app's settings page and reports false right
                    // away, without waiting for the user to come back.
                    goSystemSetting(activity);
                    dialog.dismiss();
                    cb.onCallback(false);
                  }
                }).setCancelable(false)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    // "Exit" finishes the activity and never calls the caller's callback.
                    activity.finish();
                    dialog.dismiss();
                  }
                }).setMessage("为了更好的体验，请前往应用权限设置，打开\"存储\"权限");
            AlertDialog dialog = builder.create();
            dialog.show();
          }
        }
      };
      // Uses the fixed request code 10000, and the activity must forward that result to
      // onPermissionResult for thisCb to run.
      PermissionHelper.requestPermission(activity, 10000,
          Manifest.permission.WRITE_EXTERNAL_STORAGE, thisCb);
    }
  }

  private static void goSystemSetting(Context context) {
    try {
      Intent intent = new Intent();
      // NEW_TASK allows starting from a non-Activity context; any failure to launch is dropped
      // silently.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", context.getPackageName(), null);
      intent.setData(uri);
      context.startActivity(intent);
    } catch (Exception ignore) {
    }
  }

  private static class PermissionListener {
    private final int reqCode;
    private final String permission;
    private final PermissionCallback cb;
    /**
     * A weak reference, so the static list does not by itself keep a finished Activity or Fragment
     * in memory.
     */
    private final WeakReference<Object> host;

    PermissionListener(int reqCode, String permission, PermissionCallback cb, Object host) {
      this.reqCode = reqCode;
      this.permission = permission;
      this.cb = cb;
      this.host = new WeakReference<Object>(host);
    }
  }
}
