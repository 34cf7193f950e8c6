/*
 * Shows the doctor's current avatar and lets the doctor replace it. The menu action checks storage
 * permission, asks for it through a confirm dialog when needed, and then opens the picture gallery
 * with camera and crop enabled. The first picked image is compressed, uploaded and saved to the
 * profile in a single Rx chain. On success the shared AppConfig.doctorInfo image and the large
 * avatar view both switch to the new URL. A fresh DoctorBaseInfoResponse carries the uploaded URL
 * from the upload step to the success handler.
 */
package com.jd.dh.app.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jd.andcomm.image_load.ImageLoader;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jd.cdyjy.inquire.ui.ActivityPictureGallery;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.StringUtils;

import rx.Observable;
import rx.functions.Func1;

public class AvatarEditActivity extends BaseForResultActivity {

    /**
     * Supplies the compress, upload and profile-update calls that uploadAvatar chains together.
     */
    YZDoctorRepository repository = new YZDoctorRepository();

    ImageView avatarView;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_avatar_edit;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        avatarView = findViewById(R.id.big_avatar);
        toolbar.inflateMenu(R.menu.avatar_edit_topright);

        // When no doctor info is loaded, no image is requested and the view keeps its layout
        // default.
        DocInfoEntity myself = AppConfig.doctorInfo;
        if (myself != null) {
            ImageLoader.getInstance().display(avatarView, AppConfig.doctorInfo.img);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_mine_avatar_edit;
    }

    public void toEdit(MenuItem item) {
        // Repeated fast taps are ignored so that only one gallery or dialog opens.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // Only storage permission is checked here, but the grant request below asks for both
        // storage and camera.
        boolean permissionGranted = PermissionUtils.checkPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionGranted) {
            // Disagreeing only shows a toast. Agreeing requests both permissions and opens the
            // gallery once all are granted; the denial callback is empty, so a denial does
            // nothing.
            DialogUtils.showConfirmDialog(this, "提示", R.string.permission_camera_photo_upload,
                    R.string.disagree, R.string.agree, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            ToastUtils.showMessage(getApplicationContext(), "需要授权相机和存储权限");
                        }
                    }, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            PermissionUtils.requestPermissionsWithoutAlertAndToast(
                                    AvatarEditActivity.this, new PermissionUtils.RequestPermissionsCallback() {

                                        @Override
                                        public void onAllPermissionsGranted() {
                                            openGallery();
                                        }

                                        @Override
                                        public void onSomePermissionDenied() {

                                        }
                                    }, new Pair<String, String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"),
                                    new Pair<String, String>(Manifest.permission.CAMERA, "相机")
                                    );
                        }
                    });
            // Returns so that the gallery opens only from the permission callback, not before the
            // user decides.
            return;
        }
        openGallery();
    }

    private void openGallery() {
        // An empty response object is used only as a holder for the uploaded URL during the upload
        // chain.
        DoctorBaseInfoResponse info = new DoctorBaseInfoResponse();
        pickAvatar(info);
    }


    private void uploadAvatar(final DoctorBaseInfoResponse info, List<String> selectedImages) {
        // Only the first selected image is used, so the list must not be empty.
        String localImagePath = StringUtils.getLocalUrl(selectedImages.get(0));
        List<String> images = new ArrayList<>();
        images.clear();
        images.add(localImagePath);
        showLoading("提交中...");
        // The order is compress the list, upload it to get a URL, record the URL, and then update
        // the profile with only the avatar argument set and the other two passed as null.
        repository.compressImg(images)
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> images) {
                        return repository.upload(images);
                    }
                }).flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String netUrl) {
                        // Recorded so that onNext can validate the URL and display it, since the
                        // update itself returns only a Boolean.
                        info.headPortrait = netUrl;
                        return repository.updateBasedataDoctorInfo(netUrl, null, null);
                    }
                })
                        .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

                            @Override
                            public void onNext(Boolean result) {
                                // Success needs a true result and a non-empty URL starting with
                                // "http:" or "https:". Otherwise nothing changes on screen,
                                // although the loading indicator is still dismissed.
                                if (result  // 上传网络服务器成功 返回结果
                                        && !TextUtils.isEmpty(info.headPortrait)
                                        && (info.headPortrait.startsWith("http:") || info.headPortrait.startsWith("https:"))) {

                                    ToastUtils.showToast(AvatarEditActivity.this, "该信息修改成功");
                                    // Updating the shared doctor info keeps other screens that
                                    // read AppConfig.doctorInfo in step with the new avatar.
                                    if (AppConfig.doctorInfo != null) {
                                        AppConfig.doctorInfo.img = info.headPortrait;
                                    }

                                    ImageLoader.getInstance().display(avatarView, info.headPortrait);
                                }
                                dismissLoading();
                            }

                            // On the error path this dismisses the loading indicator that
                            // showLoading opened.
                            @Override
                            public void onErrorCompleted() {
                                dismissLoading();
                            }
                        });
    }

    private void pickAvatar(final DoctorBaseInfoResponse info) {
        Intent intent = new Intent(this, ActivityPictureGallery.class);
        intent.putExtra("needCamera", true);
        intent.putExtra("needCrop", true);
        // The callback assumes the result Intent is non-null and carries at least one image; only
        // the first image's local path is uploaded.
        startForResult(intent, 16777214, new BaseForResultActivity.OnResultCallback() {
            @Override
            public void onResult(Intent data) {
                ArrayList<ImageSelectUtils.ImageInfo> imageInfoList = data
                        .getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);
                String imagePath = imageInfoList.get(0).getLocalPath();

                List<String> selectedImages = Collections.singletonList(imagePath);
                uploadAvatar(info, selectedImages);
            }
        });
    }

}
