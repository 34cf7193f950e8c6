/*
 * Takes a source type from the launching intent, asks for permissions, opens the camera or
 * gallery, uploads one chosen image and returns its URL to the caller. Control runs onCreate, a
 * permission request, the external camera or gallery screen, onActivityResult, a result handler,
 * then uploadPicture. The camera photo path is the only state carried between these steps and
 * across recreation of the activity. A successful upload sets result code RESULT_PIC_UPLOADED with
 * the URL under EXTRA_PIC_URL before onCompleted finishes the activity, while exits before the
 * upload finish without setting any result.
 */
package com.jd.dh.app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jd.andcomm.net.HttpException;
import com.jd.andcomm.rx.transform.RxTransformers;
import com.jd.dh.app.dialog.DialogUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.util.ToastHelper;
import com.jd.sentry.performance.activity.core.trace.StartUpTrace;
import com.jd.yz.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jd.cdyjy.inquire.downloadutils.upload.IepBitmapUpload;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.inquire.ui.CameraHelper;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;
import jd.cdyjy.jimcore.core.utils.JsonUtils;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * 上传图片代理。处理从相机/相册拍照上传图片。
 */

public class UploadPictureProxyActivity extends AppCompatActivity {


    /**
     * 入参。上传图片来源， 来自相机
     */
    public static final int TYPE_CAMERA = 1;

    /**
     * 入参。上传图片来源， 来自相册
     */
    public static final int TYPE_GALLERY = 2;

    /**
     * 出参。上传图片的地址
     */
    public static final String EXTRA_PIC_URL = "picUrl";
    /**
     * 入参。上传图片来源
     */
    public static final String EXTRA_TYPE = "type";

    /**
     * 回调结果码
     */
    public static final int RESULT_CODE_PICK = 34;

    /**
     * 回调结果码
     */
    public static final int RESULT_PIC_UPLOADED = 35;

    private Dialog progressDialog;
    /**
     * Set just before the camera opens and saved in onSaveInstanceState, so a non-null value after
     * recreation means a camera result is still pending.
     */
    private String cameraPhotoPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StartUpTrace.recordActivityOnCreateStart("com.jd.dh.app.ui.UploadPictureProxyActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pic_proxy);
        // If the activity was recreated while the camera was open, the saved path is restored and
        // onCreate returns, so permissions are not requested again and the result arrives through
        // onActivityResult.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
            if (cameraPhotoPath != null) {
                return;
            }
        }
        // A missing extra reads as 0, which falls to the default branch and finishes at once.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        switch (type) {
            case TYPE_CAMERA:
                requestCameraPermission();
                break;
            case TYPE_GALLERY:
                requestGalleryPermission();
                break;
            default: {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    /**
     * 请求存储和相机权限， 不弹窗提示
     */
    private void requestCameraPermission() {
        // Both storage and camera are required, and any denial finishes silently, unlike the
        // gallery path, which shows a toast.
        PermissionUtils.requestPermissionsWithoutAlertAndToast(this, new PermissionUtils.RequestPermissionsCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        UploadPictureProxyActivity.this.launchCamera();
                    }

                    @Override
                    public void onSomePermissionDenied() {
                        UploadPictureProxyActivity.this.finish();
                    }
                }, new Pair<String, String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),
                new Pair<String, String>(Manifest.permission.CAMERA, "相机"));
    }

    /**
     * 申请存储权限后打开相册，被拒绝时提示
     */
    private void requestGalleryPermission() {
        PermissionUtils.requestPermissionsWithoutAlert(this,
                new PermissionUtils.RequestPermissionsCallback() {
                    @Override
                    public void onAllPermissionsGranted() {
                        ImageSelectUtils imageSelectUtils = new ImageSelectUtils(UploadPictureProxyActivity.this);
                        // Request code 1013 must match the case in onActivityResult, or the picked
                        // images are never handled.
                        imageSelectUtils.showGalleryActivity(UploadPictureProxyActivity.this, true,
                                1013, 1);
                    }

                    @Override
                    public void onSomePermissionDenied() {
                        ToastUtils.showToast(UploadPictureProxyActivity.this, "请打开 存储 权限");
                        UploadPictureProxyActivity.this.finish();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 拉起相机界面
     */
    private void launchCamera() {
        // The path is stored in the field before the camera starts, because handleCameraResult
        // reads the photo back from it.
        cameraPhotoPath = TimLineCameraCacheFileUtil.CreateCameraPhotoPath();
        File file = FileUtils.makeFileExist(cameraPhotoPath);
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.jd.yz.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        CameraHelper.startCamera(this, uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the gallery code 1013 and the camera request code are handled, and any other
        // request code is ignored.
        switch (requestCode) {
            case 1013: {
                handleGalleryResult(intent);
                break;
            }
            case CameraHelper.REQUEST_CAMERA: {
                handleCameraResult();
                break;
            }
            default:
                break;
        }
    }

    private void handleCameraResult() {
        File file = new File(cameraPhotoPath);
        // The result code is not checked, so the file itself decides: only an existing, non-empty
        // file is uploaded, and anything else finishes the activity.
        if (file.exists() && file.length() >= 1) {
            uploadPicture(cameraPhotoPath);
        } else {
            finish();
        }
    }

    private void handleGalleryResult(Intent intent) {
        if (null != intent) {
            ArrayList<ImageSelectUtils.ImageInfo> imageInfoArrayList = intent.getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);
            if (null != imageInfoArrayList && !imageInfoArrayList.isEmpty()) {
                // Only the first selected image is used. Image type 0 uploads its local path, and
                // any other type uploads its thumbnail path.
                ImageSelectUtils.ImageInfo info = imageInfoArrayList.get(0);
                String path;
                if (info.getImageType() == 0) {
                    path = info.getLocalPath();
                } else {
                    path = info.getThumbnailPath();
                }
                // An empty path shows a toast and finishes rather than attempting an upload.
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast(UploadPictureProxyActivity.this, "无法读取您选择的照片，请重新选择");
                    finish();
                    return;
                }

                uploadPicture(path);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 上传图片
     *
     * @param picPath 图片本地地址
     */
    private void uploadPicture(String picPath) {
        // Upload progress is reported here but ignored.
        UIProgressRequestListener uploadCallback = new UIProgressRequestListener() {
            @Override
            public void onUIResponseProgress(long loaded, long contentLen, boolean finished) {

            }
        };
        // The blocking upload runs inside this subscribe callback, so the threads it uses are set
        // by RxTransformers.applySchedulers in compose below.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                try {

                    Response executeResponse = UpLoadUtils.getInstance().syncUploadBitmap(picPath, 1, uploadCallback);
                    if (executeResponse == null || !executeResponse.isSuccessful()) {
                        // A null response becomes code -500 with a network-error message.
                        // Otherwise the HTTP status and message are used, so a 404 response
                        // becomes HttpException(404, its message).
                        int code = executeResponse == null ? -500 : executeResponse.code();
                        String error = executeResponse == null ? "网络响应错误，请检查网络" : executeResponse.message();
                        subscriber.onError(new HttpException(code, new Throwable(error)));
                        subscriber.onCompleted();
                        return;
                    }
                    // A successful HTTP response with an empty body is still treated as a failed
                    // upload.
                    String value = executeResponse.body().string();
                    if (TextUtils.isEmpty(value)) {
                        emitUploadError(subscriber);
                        return;
                    }
                    IepBitmapUpload iepBitmapUpload = JsonUtils.getInstance().fromJson(value, IepBitmapUpload.class);
                    // Code 0 means the server accepted the image, and any other code is sent to
                    // onError with the server's desc as the message.
                    if (iepBitmapUpload.code == 0) {
                        if (iepBitmapUpload.data == null) {
                            emitUploadError(subscriber);
                            return;
                        }
                        String url = iepBitmapUpload.data.url;
                        if (TextUtils.isEmpty(url)) {
                            emitUploadError(subscriber);
                            return;
                        }
                        // 如果url是http的 则替换成https
                        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
                            url = url.replace("http://", "https://");
                        }
                        // onNext comes before onCompleted so saveResult sets the result before
                        // onCompleted calls finish, and the caller receives the URL.
                        subscriber.onNext(url);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new HttpException(iepBitmapUpload.code, new Throwable(iepBitmapUpload.desc)));
                        subscriber.onCompleted();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitUploadError(subscriber);
                }
            }

            private void emitUploadError(Subscriber subscribe) {
                subscribe.onError(new Exception("上传图片失败，请重试"));
                subscribe.onCompleted();
            }
        }).compose(RxTransformers.applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String s) {
                saveResult(s);
            }

            @Override
            public void onCompleted() {
                DialogUtils.dismiss(progressDialog);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Shows the error's own message, such as the server desc or HTTP message, and
                // falls back to the generic failure text when the message is empty or the error is
                // null.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastHelper.show(e.getMessage());
                } else {
                    ToastHelper.show("上传图片失败，请重试");
                }

            }

            // The launching intent is reused as the result data, so its original extras, including
            // EXTRA_TYPE, return alongside EXTRA_PIC_URL. Callers must check for
            // RESULT_PIC_UPLOADED, not RESULT_OK.
            public void saveResult(String url) {
                Intent intent = getIntent();
                intent.putExtra(EXTRA_PIC_URL, url);
                setResult(RESULT_PIC_UPLOADED, intent);
            }
        });
    }


}
