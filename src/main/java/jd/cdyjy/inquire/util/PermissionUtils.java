/*
 * Wraps Android runtime-permission checks and requests in three styles. RxPermissions batch
 * requests report through RequestPermissionsCallback, optionally with a re-ask or go-to-settings
 * dialog. Direct ActivityCompat requests are keyed by the request-code constants, and toast-based
 * checks are driven by (permission, display name) pairs. A direct request returns before the user
 * answers; the answer reaches the activity's onRequestPermissionsResult, where
 * processPermissionResult maps the request code back to a permission through
 * getPermissionByRequestCode and classifies the outcome as one of the PERMISSION_RESULT values.
 * Microphone access is tested by actually opening and reading an AudioRecord rather than by
 * reading the grant state.
 */
package jd.cdyjy.inquire.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;

import androidx.core.app.ActivityCompat;

import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.dh.base.util.ToastUtils;
import com.jd.yz.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class PermissionUtils {
    /**
     * 没有权限
     */
    public static final int PERMISSION_RESULT_FAILED = 2;
    /**
     * 有权限
     */
    public static final int PERMISSION_RESULT_OK = 1;
    /**
     * 不再提醒
     */
    public static final int PERMISSION_RESULT_NO_REQUEST = 3;
    /**
     * Request codes passed to ActivityCompat.requestPermissions; each is distinct so
     * processPermissionResult can tell which request a result belongs to.
     * getPermissionByRequestCode maps the FRAGMENT variants (0x47, 0x48, 0x49) to the same
     * permission as their plain counterparts, and has no case for 0x4C.
     */
    public static final int PERMISSION_REQUESTCODE_CALL_PHONE = 0x41;
    public static final int PERMISSION_REQUESTCODE_CAMERA = 0x42;
    public static final int PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE = 0x43;
    public static final int PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE = 0x44;
    public static final int PERMISSION_REQUESTCODE_RECEIVE_SMS = 0x45;
    public static final int PERMISSION_REQUESTCODE_RECORD_AUDIO = 0x46;
    public static final int PERMISSION_REQUESTCODE_FRAGMENT_CAMERA = 0x47;
    public static final int PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE_FRAGMENT = 0x48;
    public static final int PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT = 0x49;
    public static final int PERMISSION_REQUESTCODE_CONTACT_READ = 0x4A;
    public static final int PERMISSION_REQUESTCODE_PHONE_STATE = 0x4B;
    public static final int PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW = 0x4C;

    /**
     * Mutable flags shared by one RxPermissions request. The subscriber's onNext clears them for
     * each denied permission, and the doOnCompleted action reads them once after every permission
     * has been emitted. Both start true, so a request in which nothing is denied ends with granted
     * still true.
     */
    private static class PermissionResult {
        /**
         * Becomes false as soon as any requested permission is denied.
         */
        boolean granted;
        /**
         * Becomes false as soon as a denied permission can no longer show a rationale, which is a
         * denial with "don't ask again"; it stays true while every denial still allows asking.
         */
        boolean shouldShowRequestPermissionRationale;

        PermissionResult(boolean granted, boolean shouldShowRequestPermissionRationale) {
            this.granted = granted;
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }
    }

    /**
     * Receives the overall outcome of the RxPermissions-based requests. The without-alert variants
     * call exactly one of these methods when the request completes. The alert variant may defer
     * the call to a dialog button, and on its settings path never makes it.
     */
    public interface RequestPermissionsCallback {
        void onAllPermissionsGranted();

        void onSomePermissionDenied();
    }


    /**
     * request permissions and prompt alert dialog if needed
     */
    public static void requestPermissionsWithAlert(final Activity activity, final RequestPermissionsCallback callback, final String... permissions) {
        // requestEach emits one Permission per requested name and then completes; because
        // doOnCompleted sits upstream of the subscriber, it runs only after every onNext has
        // updated result. Example: CAMERA granted and READ_PHONE_STATE denied with "don't ask
        // again" leave granted=false and shouldShowRequestPermissionRationale=false, so the
        // settings dialog is shown.
        final PermissionResult result = new PermissionResult(true, true);
        new RxPermissions(activity)
                .requestEach(permissions)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (result.granted) {
                            callback.onAllPermissionsGranted();
                        } else {
                            // Every denial still allows asking, so the dialog offers to request
                            // again; the positive button recurses with a fresh PermissionResult,
                            // and that nested request's completion decides what the callback
                            // receives.
                            if (result.shouldShowRequestPermissionRationale) {
                                // The message lists the permissions still missing when the dialog
                                // is built, rechecked through checkPermission rather than taken
                                // from the emitted results. Being non-cancelable, the dialog can
                                // only be left through one of its two buttons.
                                new JDAlertDialog.Builder(activity)
                                        .setCancelable(false)//不可被取消
                                        .setMessage("示例应用缺少" + getDeniedPermissionsListString(activity, permissions) + "权限将不能正常运行，是否重新授权？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermissionsWithAlert(activity, callback, permissions);
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the re-ask reports a denial; the callback is
                                        // not told which permissions were missing.
                                        callback.onSomePermissionDenied();
                                    }
                                }).create().show();
                            } else {
                                // At least one permission was denied with "don't ask again", so
                                // the system dialog can no longer appear and only the app's
                                // settings page can grant it.
                                new JDAlertDialog.Builder(activity)
                                        .setCancelable(false)//不可被取消
                                        .setMessage("示例应用缺少" + getDeniedPermissionsListString(activity, permissions) + "权限将不能正常运行，是否前往系统设置页面进行授权？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens this app's details page in system settings
                                                // through a "package:" URI plus the package name,
                                                // then finishes the activity, so neither callback
                                                // method is called on this path.
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(android.net.Uri.parse("package:" + activity.getPackageName()));
                                                activity.startActivity(intent);
                                                activity.finish();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                callback.onSomePermissionDenied();
                                            }
                                        }).create().show();
                            }
                        }
                    }
                })
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        // Granted permissions leave the flags untouched. Any denial clears
                        // granted, and a denial without a rationale also clears
                        // shouldShowRequestPermissionRationale, so a single "don't ask again"
                        // among several denials decides which dialog appears.
                        if (permission.granted)//granted
                        {
                            //do nothing
                        } else if (permission.shouldShowRequestPermissionRationale)//should showRequestPermissionRationale
                        {
                            result.granted = false;
                        } else//can't showRequestPermissionRationale, ie: never ask again
                        {
                            result.granted = false;
                            result.shouldShowRequestPermissionRationale = false;
                        }
                    }
                });
    }

    public static void requestPermissionsWithoutAlert(final Activity activity, final RequestPermissionsCallback callback, final String... permissions) {
        // Same accumulation as requestPermissionsWithAlert, but the outcome goes straight to the
        // callback with no dialog, so a permanently denied permission is reported the same way as
        // an ordinary denial.
        final PermissionResult result = new PermissionResult(true, true);
        new RxPermissions(activity)
                .requestEach(permissions)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (result.granted) {
                            callback.onAllPermissionsGranted();
                        } else {
                            callback.onSomePermissionDenied();
                        }
                    }
                })
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted)//granted
                        {
                            //do nothing
                        } else if (permission.shouldShowRequestPermissionRationale)//should showRequestPermissionRationale
                        {
                            result.granted = false;
                        } else//can't showRequestPermissionRationale, ie: never ask again
                        {
                            result.granted = false;
                            result.shouldShowRequestPermissionRationale = false;
                        }
                    }
                });
    }

    public static void requestPermissionsWithoutAlertAndToast(final Activity activity, final RequestPermissionsCallback callback, final Pair<String, String>... pairs) {
        final PermissionResult result = new PermissionResult(true, true);
        // Only each pair's first element, the permission, is requested; the second, its display
        // name, is used by checkPermissionsAndToast when something is denied.
        String[] permissions = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            permissions[i] = pairs[i].first;
        }
        new RxPermissions(activity)
                .requestEach(permissions)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        if (result.granted) {
                            callback.onAllPermissionsGranted();
                        } else {
                            // Rechecks the pairs in order and toasts only the first one still
                            // missing, before the denial callback runs.
                            checkPermissionsAndToast(activity, pairs);
                            callback.onSomePermissionDenied();
                        }
                    }
                })
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted)//granted
                        {
                            //do nothing
                        } else if (permission.shouldShowRequestPermissionRationale)//should showRequestPermissionRationale
                        {
                            result.granted = false;
                        } else//can't showRequestPermissionRationale, ie: never ask again
                        {
                            result.granted = false;
                            result.shouldShowRequestPermissionRationale = false;
                        }
                    }
                });
    }

    /**
     * Rechecks each permission's current state and joins the display names of those not granted
     * using List.toString. For example, a denied WRITE_EXTERNAL_STORAGE and CAMERA give "[读写手机内存,
     * 未知权限]", and if nothing is denied the result is "[]".
     */
    private static String getDeniedPermissionsListString(final Context context, final String... permissions) {
        List<String> listDeniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                listDeniedPermission.add(getPermissionName(permission));
            }
        }
        return listDeniedPermission.toString();
    }

    private static String getPermissionName(String permission) {
        // Only WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE have names; every other permission
        // falls back to this default.
        String permissionName = "未知权限";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = "读写手机内存";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionName = "获取手机信息";
                break;
        }
        return permissionName;
    }

    /**
     * 检查某一权限是否允许
     */
    public static boolean checkPermission(final Context context, final String permission) {
        // REQUEST_INSTALL_PACKAGES is always treated as granted
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            return true;
        }
        // Every other permission goes through ContextCompat.checkSelfPermission, so the answer
        // reflects the grant state at the moment of the call.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查多个权限
     *
     * @param context （上下文）
     * @param permissions （权限）
     * @return 没有允许的权限集合（返回为null时表示所有权限都允许）
     */
    public static ArrayList<String> checkPermissions(Context context, String... permissions) {
        // Null or empty input also returns null, the same value as "all granted", so callers
        // cannot tell the two apart. Unlike checkPermission, REQUEST_INSTALL_PACKAGES is not
        // special-cased here and is listed unless checkSelfPermission reports it granted.
        if (permissions != null && permissions.length > 0) {
            ArrayList<String> result = new ArrayList<>();
            for (String per : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    result.add(per);
                }
            }

            if (result.isEmpty()) {
                return null;
            } else {
                return result;
            }
        }

        return null;
    }

    /**
     * 申请系统权限
     *
     * @return true:需要向用户说明原因，未发起申请,false：已发起申请，需要等待授权
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again", so in both cases the system request is issued. It is true when the
        // user denied once before; then nothing is requested and true is returned, leaving the
        // caller to explain first and ask again, for example with requestPermissionOnly.
        String[] permissions = new String[]{permission};
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Splits the input: permissions that want a rationale are skipped and only set the return
        // value, and the rest are requested together in one call. Example: CAMERA wanting a
        // rationale and CALL_PHONE not gives a request for CALL_PHONE alone and a return of true.
        // If every permission wants a rationale, no request is made at all.
        boolean bResult = false;
        List<String> listNeedPermissions = new ArrayList<>();
        for (String s : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, s)) {
                bResult = true;
            } else {
                listNeedPermissions.add(s);
            }
        }
        if (!listNeedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listNeedPermissions.toArray(new String[0]), requestCode);
        }
        return bResult;
    }

    /**
     * Requests without the rationale test, as the record-audio dialog does after showing its own
     * explanation.
     */
    public static void requestPermissionOnly(final Activity activity, String permission, int requestCode) {
        String[] permissions = new String[]{permission};
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 是否可以向用户提醒申请权限
     *
     * @return true:可以提醒，
     * false：不再提醒
     */
    public static boolean checkHasNoRemind(Activity activity, String permission) {
        // True when the user denied before but can still be asked; false both when never asked and
        // after "don't ask again".
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 处理授权结果
     *
     * @param permissions 申请的权限
     * @param grantResults 授权结果
     * @return PERMISSION_RESULT_OK, PERMISSION_RESULT_FAILED 或 PERMISSION_RESULT_NO_REQUEST
     */
    public static int processPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of permissions and grantResults is examined, and it must match the
        // permission that requestCode stands for. Example: code 0x47 with permissions[0]=CAMERA
        // and grantResults[0]=PERMISSION_GRANTED gives PERMISSION_RESULT_OK.
        String permission = getPermissionByRequestCode(requestCode);
        int result = PERMISSION_RESULT_FAILED;
        if (permissions != null && permissions.length > 0 && permissions[0].equals(permission)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            result = PERMISSION_RESULT_OK;
        }
        // A failed outcome is then refined: if the system would no longer show a rationale for the
        // permission, the result becomes PERMISSION_RESULT_NO_REQUEST, the case where the user
        // chose "don't ask again".
        if (PERMISSION_RESULT_FAILED == result) {
            if (!PermissionUtils.checkHasNoRemind(activity, permission)) {
                result = PERMISSION_RESULT_NO_REQUEST;
            }
        }
        return result;
    }

    public static int getRequestCodeByPermission(final String permission) {
        // Inverse of getPermissionByRequestCode for the plain codes only; FRAGMENT codes are never
        // returned, and SYSTEM_ALERT_WINDOW or any unlisted permission gives 0.
        int requestCode = 0;
        switch (permission) {
            case Manifest.permission.CALL_PHONE:
                requestCode = PERMISSION_REQUESTCODE_CALL_PHONE;
                break;
            case Manifest.permission.CAMERA:
                requestCode = PERMISSION_REQUESTCODE_CAMERA;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                requestCode = PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                requestCode = PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.RECEIVE_SMS:
                requestCode = PERMISSION_REQUESTCODE_RECEIVE_SMS;
                break;
            case Manifest.permission.RECORD_AUDIO:
                requestCode = PERMISSION_REQUESTCODE_RECORD_AUDIO;
                break;
            case Manifest.permission.READ_CONTACTS:
                requestCode = PERMISSION_REQUESTCODE_CONTACT_READ;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                requestCode = PERMISSION_REQUESTCODE_PHONE_STATE;
                break;
        }
        return requestCode;
    }

    public static void checkSDCardPermission(Activity activity, PermissionCheckResult listener) {
        // Uses the FRAGMENT write-storage code 0x49, which getPermissionByRequestCode maps back to
        // WRITE_EXTERNAL_STORAGE. When the permission is missing, the listener is not called here:
        // the answer arrives in onRequestPermissionsResult, and if a rationale is due nothing is
        // requested at all.
        if (checkPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT);
        }
    }


    private static boolean hasRecordPermission() {
        // Probes the microphone by recording at 8000 Hz, mono, 16-bit PCM and reading one frame of
        // 320 samples, which is 320 × 2 = 640 bytes since each 16-bit sample takes two bytes.
        final int SAMPLING_RATE_IN_HZ = 8000;
        final int SAMPLING_FRAME_SIZE = 320;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] byteData = new byte[SAMPLING_FRAME_SIZE * 2];
        AudioRecord audioRecord = null;
        // Any exception from building the recorder or from startRecording lands in the catch and
        // counts as no permission.
        try {
            // init record
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    SAMPLING_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // start record
            audioRecord.startRecording();
        } catch (Exception e) {
            // audioRecord is still null if the constructor threw, so only a recorder that was
            // actually created is released.
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
        // A recorder that returns from startRecording without reaching RECORDSTATE_RECORDING is
        // treated as denied as well.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // record state not recording
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        // read data, start record
        int bufferReadResult = audioRecord.read(byteData, 0,
                SAMPLING_FRAME_SIZE * 2);
        // read returns the number of bytes read or a negative error code, so zero or less means no
        // audio reached the app. Every exit path stops and releases the recorder so the microphone
        // is freed again.
        if (bufferReadResult <= 0) {
            // record failed have no permission
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * 检测麦克风权限
     *
     * @param activity 页面
     * @return true-已经开启 false-未开启
     */
    public static boolean checkRecordAudioPermission(final Activity activity, final PermissionCheckResult listener) {
        // Returns true only when the probe succeeds and a listener is given; with a null listener
        // it returns false even though recording works.
        if (hasRecordPermission()) {
            if (listener != null) {
                listener.hasPermission();
                return true;
            }
        } else {
            // requestPermission returned true, so a rationale is due and nothing was requested
            // yet. The first listener issues the request through requestPermissionOnly, and the
            // second calls permissionCancel.
            if (PermissionUtils.requestPermission(activity,
                    Manifest.permission.RECORD_AUDIO,
                    PermissionUtils.PERMISSION_REQUESTCODE_RECORD_AUDIO)) {
                //开启权限
                DialogUtil.showDialogWithOkCancel(activity, activity.getString(R.string.ddtl_permission_audio_failer), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionOnly(activity, Manifest.permission.RECORD_AUDIO, PERMISSION_REQUESTCODE_RECORD_AUDIO);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.permissionCancel();
                                }
                            }
                        }
                );
            } else {
                // Here requestPermission has already issued the system request, and this dialog's
                // first listener opens the settings page instead, where goSystemSetting ignores
                // any failure to open it.
                DialogUtil.showDialogWithOkCancel(activity, activity.getString(R.string.ddtl_permission_audio_failer), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.goSystemSetting(activity);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.permissionCancel();
                                }
                            }
                        }
                );
            }
        }
        return false;
    }
    public static void checkPhoneStatePermission(Activity activity, PermissionCheckResult listener) {
        // Same pattern as checkSDCardPermission with PERMISSION_REQUESTCODE_PHONE_STATE:
        // hasPermission runs at once only if the permission is already granted, and otherwise the
        // result arrives later through onRequestPermissionsResult.
        if (checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.READ_PHONE_STATE,
                    PermissionUtils.PERMISSION_REQUESTCODE_PHONE_STATE);
        }
    }

    /**
     * @param activity 页面
     */
    public static void checkCameraPermission(Activity activity, PermissionCheckResult listener) {
        // Uses the FRAGMENT camera code 0x47, which getPermissionByRequestCode maps back to CAMERA
        // just like 0x42.
        if (checkPermission(activity, Manifest.permission.CAMERA)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA,
                    PermissionUtils.PERMISSION_REQUESTCODE_FRAGMENT_CAMERA);
        }
    }

    /**
     * @param activity 页面
     */
    public static void checkStorageReadPermission(Activity activity, PermissionCheckResult listener) {
        // Uses the plain read-storage code 0x43, not the FRAGMENT variant 0x48; both decode to
        // READ_EXTERNAL_STORAGE.
        if (checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE,
                    PermissionUtils.PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * @param activity 页面
     */
    public static void checkPhoneCallPermission(Activity activity, PermissionCheckResult listener) {
        // Requests with 0x41; as in the other check helpers, a due rationale means no request is
        // made and no listener method is called.
        if (checkPermission(activity, Manifest.permission.CALL_PHONE)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE,
                    PermissionUtils.PERMISSION_REQUESTCODE_CALL_PHONE);
        }
    }

    /**
     * 检查通讯录授权
     */
    public static void checkPhoneContactPermission(Activity activity, PermissionCheckResult listener) {
        // Requests with 0x4A, which getPermissionByRequestCode decodes back to READ_CONTACTS.
        if (checkPermission(activity, Manifest.permission.READ_CONTACTS)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.READ_CONTACTS,
                    PermissionUtils.PERMISSION_REQUESTCODE_CONTACT_READ);
        }
    }

    /**
     * 检查悬浮框权限
     */
    public static void checkAlertWindowPermission(Activity activity, PermissionCheckResult listener) {
        // Requests with 0x4C, for which getPermissionByRequestCode returns null.
        if (checkPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            if (listener != null) {
                listener.hasPermission();
            }
        } else {
            PermissionUtils.requestPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    PermissionUtils.PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW);
        }
    }

    private static void goSystemSetting(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the settings screen.
        // Uri.fromParts builds "package:" followed by the package name, and any exception, such as
        // no activity handling the intent, is ignored.
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            localIntent.setData(uri);
            context.startActivity(localIntent);
        } catch (Exception ex) {
        }
    }

    public static void checkPermissionsAndDo(Context context, Runnable permissionDoable, Pair<String, String>... permissionPairs) {
        // Runs the action only when every permission in the pairs is granted, or when no pairs are
        // given; otherwise one toast names the first missing permission and nothing runs.
        if (!checkPermissionsAndToast(context, permissionPairs)) {
            return;
        }
        if (permissionDoable != null) {
            permissionDoable.run();
        }
    }

    public static boolean checkPermissionsAndToast(Context context, Pair<String, String>... permissionPairs) {
        // Null or empty pairs count as all granted.
        if (permissionPairs == null || permissionPairs.length == 0) {
            return true;
        }

        // Stops at the first missing permission, so at most one toast appears per call. Example:
        // with (CAMERA, "相机") denied followed by (RECORD_AUDIO, "麦克风"), it toasts "请打开 相机 权限" and
        // returns false without ever checking RECORD_AUDIO.
        for (Pair<String, String> pair : permissionPairs) {
            if (!checkPermission(context, pair.first)) {
                ToastUtils.show("请打开 " + pair.second + " 权限");
                return false;
            }
        }
        return true;
    }

    public static String getPermissionByRequestCode(int requestCode) {
        // Unlisted codes, including PERMISSION_REQUESTCODE_SYS_ALERT_WINDOW, leave permission
        // null.
        String permission = null;
        switch (requestCode) {
            case PERMISSION_REQUESTCODE_CALL_PHONE:
                permission = Manifest.permission.CALL_PHONE;
                break;
            case PERMISSION_REQUESTCODE_CAMERA:
            case PERMISSION_REQUESTCODE_FRAGMENT_CAMERA:
                permission = Manifest.permission.CAMERA;
                break;
            case PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE:
            case PERMISSION_REQUESTCODE_READ_EXTERNAL_STORAGE_FRAGMENT:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            case PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE:
            case PERMISSION_REQUESTCODE_WRITE_EXTERNAL_STORAGE_FRAGMENT:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case PERMISSION_REQUESTCODE_RECEIVE_SMS:
                permission = Manifest.permission.RECEIVE_SMS;
                break;
            case PERMISSION_REQUESTCODE_RECORD_AUDIO:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case PERMISSION_REQUESTCODE_PHONE_STATE:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            case PERMISSION_REQUESTCODE_CONTACT_READ:
                permission = Manifest.permission.READ_CONTACTS;
                break;
        }
        return permission;
    }

    /**
     * Listener for the check helpers. hasPermission is called synchronously when the permission is
     * already held, and permissionCancel is called only from the cancel listener of the
     * record-audio dialogs.
     */
    public interface PermissionCheckResult {
        void hasPermission();

        void permissionCancel();
    }
}
