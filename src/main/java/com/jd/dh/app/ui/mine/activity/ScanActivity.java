/*
 * Scans a code with a ZXing scanner view and routes the decoded text, then closes itself. Text
 * starting with "treat" opens appointment history; any other non-empty text opens the scan-result
 * screen. On creation the camera starts at once if the camera permission is held. Otherwise a
 * rationale dialog appears: declining shows a toast and finishes, and agreeing requests the
 * permission. isActive marks the span between onResume and onPause. wasResumed keeps the first
 * onResume from restarting the camera that onCreate already handled. onPause stops the camera
 * whenever the permission is held.
 */
package com.jd.dh.app.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.zxing.Result;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.PermissionUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends BaseAppCompatActivity implements View.OnClickListener,ZXingScannerView.ResultHandler{

    /**
     * The runtime permission string checked before any camera start or stop.
     */
    private static final String PERMISSION_CAMERA = "android.permission.CAMERA";

    private ZXingScannerView scannerView;
    private ImageView backButton;
    /**
     * Stays false until the first onResume completes, so only later resumes restart the camera and
     * preview.
     */
    private boolean wasResumed;
    /**
     * Guards camera starts from asynchronous callbacks so the camera is not opened while the
     * activity is paused.
     */
    private boolean isActive;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent before the layout is inflated.
        StatusBarUtils.setTransparentStatusBar(this, null);
        setContentView(R.layout.activity_scan);
        initViews();
        initCamera();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivBack);
        scannerView = (ZXingScannerView) findViewById(R.id.zsvScan);

        backButton.setOnClickListener(this);

        // Registers handleResult as the callback for decoded frames.
        scannerView.setResultHandler(this);
    }

    private void initCamera() {
        // With the permission already held, the camera starts here. The first onResume skips its
        // own start because wasResumed is still false.
        if (PermissionUtils.checkPermission(this, PERMISSION_CAMERA)) {
            scannerView.startCamera();
        } else {
            // The first listener handles the disagree button and the second the agree button.
            // Declining ends the screen because scanning cannot work without the camera.
            DialogUtils.showConfirmDialog(this, "提示", R.string.permission_scan,
                    R.string.disagree, R.string.agree, new BaseSimpleDialog.ButtonListener() {
                        @Override public void onClick(BaseSimpleDialog dialog) {
                            ToastUtils.showToast(ScanActivity.this, "扫码需开启相机权限");
                            finish();
                        }
                    }, new BaseSimpleDialog.ButtonListener() {
                        @Override public void onClick(BaseSimpleDialog dialog) {
                            // Requests only the camera permission, labelled "相机", without the
                            // helper's extra alert or toast.
                            PermissionUtils.requestPermissionsWithoutAlertAndToast(ScanActivity.this,
                                    new PermissionUtils.RequestPermissionsCallback() {
                                        @Override public void onAllPermissionsGranted() {
                                            // While paused by the system prompt, onResume starts the camera instead.
                                            if (isActive) {
                                                scannerView.startCamera();
                                            }
                                        }

                                        @Override public void onSomePermissionDenied() {
                                            ToastUtils.showToast(ScanActivity.this,
                                                    "扫码需开启相机权限");
                                            // A denied permission finishes the activity after the
                                            // toast.
                                            finish();
                                        }
                                    }, new Pair<>(PERMISSION_CAMERA, "相机"));

                        }
                    });
        }
    }

    @Override protected void onResume() {
        super.onResume();
        isActive = true;
        // scannerView is checked for null, and the permission is checked so the camera is never
        // started without it.
        if (scannerView != null
                && PermissionUtils.checkPermission(this, PERMISSION_CAMERA)) {
            if (wasResumed) {
                scannerView.startCamera();
                // Resumes the preview and passes this activity again as the result handler, so
                // decoding continues after a pause.
                startScanning();
            }
        }
        // Set after the check, so the first onResume after onCreate never restarts the camera.
        wasResumed = true;
    }

    @Override public void onPause() {
        super.onPause();
        isActive = false;
        if (scannerView != null
                && PermissionUtils.checkPermission(this, PERMISSION_CAMERA)) {
            // Stops the camera only when the permission is held, matching the conditions under
            // which it could have been started.
            scannerView.stopCamera();
        }
    }

    public void startScanning() {
        if (scannerView != null && isActive) {
            scannerView.resumeCameraPreview(this);
        }
    }

    /**
     * Only the back button uses this listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override public void handleResult(Result result) {
        // A null result or empty text shows a failure toast and closes the scanner, with no retry.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            String content = result.getText();
            // The prefix check is case-sensitive and the full text is passed on. For example,
            // "treat123" opens appointment history with "treat123", while "Treat123" opens the
            // scan-result screen.
            if (content.startsWith("treat")) {
                Navigater.openAppointmentHistory(this, content);
            } else {
                Navigater.openScanResult(this, content);
            }
            finish();
        } else {
            ToastUtils.showToast(ScanActivity.this, "识别失败，请稍后重试");
            finish();
        }
    }
}
