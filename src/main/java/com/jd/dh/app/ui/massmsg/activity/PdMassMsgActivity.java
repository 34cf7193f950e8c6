/*
 * Sends one group message to the receivers passed in the launching intent. The message is typed
 * text, a fixed template, or an image picked from the gallery or taken with the camera. Every kind
 * ends in sendMassMessage, which posts the content, type, receiver count and ids through
 * PatientManagerRepository and closes the screen with RESULT_OK when the server returns true.
 * Images first go through uploadImage, and the URL it returns is then sent with type image. Camera
 * capture keeps its target path in cameraPhotoPath, saved in instance state too, so
 * onActivityResult can check the file when the camera returns.
 */
package com.jd.dh.app.ui.massmsg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.andcomm.net.HttpException;
import com.jd.andcomm.permission.DialogUtils;
import com.jd.andcomm.rx.schedulers.RxSchedulers;
import com.jd.dh.model_common_ui.dialog.BaseSimpleDialog;
import com.jd.dh.app.Bean.PdMassMsgTypeEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.yz.patient.PatientManagerRepository;
import com.jd.dh.app.ui.massmsg.adapter.PdMassMsgChooseBarAdapter;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.dh.base.ui.activity.BaseActivity;
import com.jd.dh.base.util.ProgressDialogHelper;
import com.jd.dh.base.util.StatusBarUtils;
import com.jd.dh.base.util.ToastUtils;
import com.jd.dh.base.widget.TitleBar;
import com.jd.yz.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.downloadutils.upload.IepBitmapUpload;
import jd.cdyjy.inquire.downloadutils.upload.UploadClient;
import jd.cdyjy.inquire.downloadutils.upload.UploadProgressDispatcher;
import jd.cdyjy.inquire.ui.CameraHelper;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class PdMassMsgActivity extends BaseActivity implements
        View.OnClickListener,
        PdMassMsgChooseBarAdapter.OnMassMsgListener {

    public static final int REQUEST_PREVIEW = 0x3E8;
    public static final int REQUEST_GALLERY_IMAGE = 1001;
    public static final String PIC_URL_KEY = "picUrl";

    private ConstraintLayout titleBarLayout;
    private TextView headerTitle;
    private TextView headerNames;
    private RecyclerView chooseBarList;

    private EditText inputEdit;
    private TextView sendButton;

    /**
     * Filled only by loadIntentExtras; receiverCount falls back to 0 when the extra is absent, and
     * it is sent unchanged with every message together with receiverIds.
     */
    private int receiverCount;
    private String receiverNames;
    private String messageType;
    private String messageData;

    private PdMassMsgChooseBarAdapter chooseBarAdapter;
    private PatientManagerRepository patientRepository;
    private ArrayList<Integer> receiverIds;
    /**
     * Path of the file the camera writes to; set in takeCameraPhoto, restored in initData and read
     * by verifyCameraPhoto after the camera returns.
     */
    private String cameraPhotoPath;

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // Must run first: it creates patientRepository and reads the receiver count and names that
        // bindHeaderAndList puts in the header.
        loadIntentExtras();
        headerTitle = findViewById(R.id.mass_msg_header_title);
        headerNames = findViewById(R.id.mass_msg_header_names);
        chooseBarList = findViewById(R.id.mass_msg_choose_bar);
        inputEdit = findViewById(R.id.mass_msg_input);
        sendButton = findViewById(R.id.mass_msg_send_btn);
        sendButton.setOnClickListener(this);
        setupTitleBar();
        // setupChooseBar creates chooseBarAdapter, so it has to come before bindHeaderAndList,
        // which fills that adapter.
        setupChooseBar();
        bindHeaderAndList();
        // The key must match the one written in onSaveInstanceState; on a fresh start there is no
        // bundle and cameraPhotoPath stays null until a photo is taken.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    /**
     * Reads the receiver data from the launching intent; getIntegerArrayListExtra gives null if
     * ReceiverIds was not supplied.
     */
    public void loadIntentExtras() {
        patientRepository = new PatientManagerRepository();
        Intent intent = getIntent();
        receiverCount = intent.getIntExtra("ReceiverCount", 0);
        receiverNames = intent.getStringExtra("ReceiverNames");
        messageType = intent.getStringExtra("MessageType");
        messageData = intent.getStringExtra("MessageData");
        receiverIds = intent.getIntegerArrayListExtra("ReceiverIds");
    }


    private void bindHeaderAndList() {
        // The count is placed inside the fixed prefix, e.g. ReceiverCount 3 gives 发给3个收件人:.
        headerTitle.setText("发给" + receiverCount + "个收件人:");
        headerNames.setText(receiverNames);
        List<PdMassMsgTypeEntity> msgTypes = createBaseMsgTypes();
        // createBaseMsgTypes returns three entries, so size 3 passes this check and the bar shows
        // them as they are; only a list longer than the four grid columns would switch to the
        // shortened bar with a more entry.
        if (msgTypes.size() <= 4) {
            chooseBarAdapter.setMsgTypes(msgTypes);
        } else {
            chooseBarAdapter.setSearchTypes(createTypesWithMore());
        }
    }

    private void setupChooseBar() {
        if (chooseBarAdapter == null) {
            chooseBarAdapter = new PdMassMsgChooseBarAdapter(this);
        }
        chooseBarAdapter.setOnMassMsgListener(this);
        // Four columns, matching the bar lists built below, which hold at most four entries.
        chooseBarList.setLayoutManager(new GridLayoutManager(this, 4));
        chooseBarList.setAdapter(chooseBarAdapter);
    }

    /**
     * Order matters: onTypeSelected maps position 0 to the gallery, 1 to the camera and 2 to the
     * template message, so reordering here changes what each tile does.
     */
    private List<PdMassMsgTypeEntity> createBaseMsgTypes() {
        List<PdMassMsgTypeEntity> msgTypes = new ArrayList<>();
        PdMassMsgTypeEntity imageTypeEntity = new PdMassMsgTypeEntity();
        imageTypeEntity.msgTypeName = "图片";
        imageTypeEntity.imgId = R.drawable.ic_im_drawer_send_image;
        msgTypes.add(imageTypeEntity);
        PdMassMsgTypeEntity cameraTypeEntity = new PdMassMsgTypeEntity();
        cameraTypeEntity.msgTypeName = "拍照";
        cameraTypeEntity.imgId = R.drawable.ic_im_drawer_follow_camera;
        msgTypes.add(cameraTypeEntity);
        PdMassMsgTypeEntity giftTypeEntity = new PdMassMsgTypeEntity();
        giftTypeEntity.msgTypeName = "赠送提问";
        giftTypeEntity.imgId = R.drawable.ic_im_drawer_free_bag;
        msgTypes.add(giftTypeEntity);

        return msgTypes;
    }

    private List<PdMassMsgTypeEntity> createTypesWithMore() {
        List<PdMassMsgTypeEntity> msgTypes = createBaseMsgTypes();
        PdMassMsgTypeEntity moreTypeEntity = new PdMassMsgTypeEntity();
        moreTypeEntity.msgTypeName = "更多功能";
        moreTypeEntity.imgId = R.drawable.ic_im_drawer_more;
        // The base list has three entries, so inserting at index 3 appends; the result is image,
        // camera, gift, more, and subList(0, 4) keeps all four as a view of that list.
        msgTypes.add(3, moreTypeEntity);

        return msgTypes.subList(0, 4);
    }

    private List<PdMassMsgTypeEntity> createTypesWithCollapse() {
        List<PdMassMsgTypeEntity> msgTypes = createBaseMsgTypes();
        PdMassMsgTypeEntity collapseTypeEntity = new PdMassMsgTypeEntity();
        collapseTypeEntity.msgTypeName = "收起";
        collapseTypeEntity.imgId = R.drawable.ic_im_drawer_collapse;
        // Same layout as createTypesWithMore with the collapse entry in the fourth slot, giving
        // image, camera, gift, collapse.
        msgTypes.add(3, collapseTypeEntity);

        return msgTypes;
    }

    private void setupTitleBar() {
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT, null);
        titleBarLayout = findViewById(R.id.rl_titlebar);
        // The cast needs the title bar's parent to be a FrameLayout. With the status bar
        // transparent, content starts at the top edge, so the bar is pushed down by the status bar
        // height.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) titleBarLayout.getLayoutParams());
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(DoctorHelperApplication.getAppInstance());
        titleBarLayout.setLayoutParams(layoutParams);

        TitleBar myTitleBar = new TitleBar(this);
        myTitleBar
                .setTitle("群发消息")
                .setTitleTextColor(this, R.color.white)
                .setBarBackgroundColor(getResources().getColor(R.color.transparent))
                .setLeftIcon(R.drawable.common_back)
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Posts one mass message and shows a blocking dialog until the server answers; content is the
     * typed text, the uploaded image URL or a template id, and massMsgType says which.
     */
    public void sendMassMessage(String content, String massMsgType) {
        showLoading("正在发送");
        patientRepository.savePatientMassMsg(content, massMsgType, receiverCount, receiverIds)
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        hideLoading();
                        // A false result only hides the dialog and leaves the screen open for
                        // another try; true reports RESULT_OK to the caller and closes.
                        if (result) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hiding the dialog here as well keeps it from staying up on whichever
                        // path ErrorHandlingSubscriber ends through.
                        PdMassMsgActivity.this.hideLoading();
                    }

                    @Override
                    public boolean shouldIgnoreError(String code, String desc) {
                        // Three known codes get local text, as the inline notes say: daily limit,
                        // the 200-receiver limit per send, and sensitive words; any other code
                        // shows the server's own desc. The dialog is shown before deferring to the
                        // base class for the return value.
                        String errorDesc = desc;
                        if (TextUtils.equals("200100", code)) {//单日上限
                            errorDesc = "您当日群发消息次数已达上限，请明日再试";
                        } else if (TextUtils.equals("200102", code)) {//单次上限
                            errorDesc = "单次群发人数不能超过200人";
                        } else if (TextUtils.equals("200101", code)) {//敏感词
                            errorDesc = "由于文本中存在敏感信息，群发失败，请修改内容后再次尝试";
                        }
                        showErrorDialog(errorDesc);
                        return super.shouldIgnoreError(code, desc);
                    }
                });
    }

    private void showErrorDialog(String desc) {
        // One-button alert; the button only dismisses it.
        DialogUtils.showAlertDialog(this, desc,
                R.string.i_know, new BaseSimpleDialog.ButtonListener() {
                    @Override
                    public void onClick(BaseSimpleDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void openGalleryWithPermission() {
        // Without storage permission an explanation dialog comes first: disagree shows a toast,
        // agree triggers the system request, and only a full grant opens the gallery. The gallery
        // result arrives in onActivityResult under REQUEST_GALLERY_IMAGE.
        if (!PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showConfirmDialog(this, "提示", R.string.permission_storage_photo, R.string.disagree, R.string.agree,
                    new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            ToastUtils.show("您没有允许存储权限，不能选择图片");
                        }
                    }, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            PermissionUtils.requestPermissionsWithoutAlert(PdMassMsgActivity.this,
                                    new PermissionUtils.RequestPermissionsCallback() {
                                        @Override
                                        public void onAllPermissionsGranted() {
                                            new ImageSelectUtils(PdMassMsgActivity.this).showGalleryActivity(false, REQUEST_GALLERY_IMAGE);
                                        }

                                        @Override
                                        public void onSomePermissionDenied() {
                                            ToastUtils.show("您没有允许存储权限，不能选择图片");
                                        }
                                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    });
        } else {
            new ImageSelectUtils(this).showGalleryActivity(false, REQUEST_GALLERY_IMAGE);
        }
    }

    private void openCameraWithPermission() {
        // Same flow as openGalleryWithPermission but for CAMERA, ending in takeCameraPhoto when
        // granted.
        if (!PermissionUtils.checkPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
            DialogUtils.showConfirmDialog(this, "提示", R.string.permission_camera_upload, R.string.disagree, R.string.agree,
                    new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            ToastUtils.show("您没有允许相机权限，不能拍照");
                        }
                    }, new BaseSimpleDialog.ButtonListener() {
                        @Override
                        public void onClick(BaseSimpleDialog dialog) {
                            PermissionUtils.requestPermissionsWithoutAlert(PdMassMsgActivity.this,
                                    new PermissionUtils.RequestPermissionsCallback() {
                                        @Override
                                        public void onAllPermissionsGranted() {
                                            takeCameraPhoto();
                                        }

                                        @Override
                                        public void onSomePermissionDenied() {
                                            ToastUtils.show("您没有允许相机权限，不能拍照");
                                        }
                                    }, Manifest.permission.CAMERA);
                        }
                    });
        } else {
            takeCameraPhoto();
        }
    }

    private void takeCameraPhoto() {
        // The path is stored before the camera starts because the result intent is not used;
        // verifyCameraPhoto finds the photo by this path alone.
        cameraPhotoPath = TimLineCameraCacheFileUtil.CreateCameraPhotoPath();
        File photoFile = FileUtils.makeFileExist(cameraPhotoPath);
        // From Android N on, file URIs handed to another app are rejected, so a FileProvider
        // content URI is used; its authority string has to match the provider declared for the
        // app.
        Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(PdMassMsgActivity.this, "com.jd.yz.provider", photoFile) : Uri.fromFile(photoFile);
        CameraHelper.startCamera(PdMassMsgActivity.this, photoUri);
    }


    public void showLoading(String text) {
        // Skipped once the activity is destroyed, so late callbacks do not touch a dead window;
        // helper is the inherited dialog holder, created on first use.
        if (isDestroyed()) {
            return;
        }
        if (helper == null) {
            helper = new ProgressDialogHelper(this);
        }
        helper.showDialog(text);
    }

    public void hideLoading() {
        if (isDestroyed()) {
            return;
        }
        if (helper != null) {
            helper.dismissDialog();
        }
    }

    @Override
    protected boolean useStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_mass_message_input;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CAMERA is the request code CameraHelper.startCamera uses. The result code is
        // not checked, so a cancelled capture is detected by the file check instead.
        if (requestCode == CameraHelper.REQUEST_CAMERA) {//拍照返回
            verifyCameraPhoto();
        } else if (requestCode == REQUEST_GALLERY_IMAGE) {//相册返回
            handleGalleryResult(data);
        }
    }

    private void verifyCameraPhoto() {
        // The path is saved in instance state, so it survives the activity being recreated after
        // the camera started.
        File invalidPhoto = new File(cameraPhotoPath);
        // A missing file or one of length 0 means there is no usable photo, and the whole screen
        // is closed rather than returning to the input.
        if (invalidPhoto.exists()) {
            if (invalidPhoto.length() < 1) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        uploadImage(cameraPhotoPath, true);
    }

    private void handleGalleryResult(Intent data) {
        if (data == null) {
            return;
        }
        // Only the first selected image is sent, even if the picker returns several.
        ArrayList<ImageSelectUtils.ImageInfo> imageInfoList = data.getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);
        if (imageInfoList == null || imageInfoList.isEmpty()) {
            return;
        }

        ImageSelectUtils.ImageInfo imageInfo = imageInfoList.get(0);
        String path = "";
        // Type 0 uses the local file path; every other type uses the thumbnail path.
        if (imageInfo.getImageType() == 0) {
            //类型为0时取localPath
            path = imageInfo.getLocalPath();
        } else {
            //其他类型取缩略图
            path = imageInfo.getThumbnailPath();
        }

        // An empty path, e.g. a selection with neither path set, shows a toast and nothing is
        // uploaded.
        if (TextUtils.isEmpty(path)) {
            com.jd.dh.app.utils.ToastUtils.showToast(this, "无法读取您选择的照片，请重新选择");
        } else {
            uploadImage(path, false);
        }
    }


    private void uploadImage(final String imagePath, final boolean fromCamera) {
        // The dialog stays up through the upload and is dismissed by the subscriber below;
        // sendMassMessage then opens its own.
        showLoading("正在发送");

        // Progress is ignored; the dispatcher is passed only because upload takes one.
        final UploadProgressDispatcher dispatcher = new UploadProgressDispatcher() {
            @Override
            public void onMainProgress(long uploadedBytes, long totalBytes, boolean done) {

            }
        };

        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {

                    String fullImagePath = imagePath;
                    // Camera photos go through BitmapUtils.saveThumbalnailToLocal and the path it
                    // returns is uploaded; gallery paths are uploaded as given.
                    if (fromCamera) {
                        fullImagePath = BitmapUtils.saveThumbalnailToLocal(imagePath);
                    }

                    Response response = UploadClient.getInstance().upload(fullImagePath, 1, dispatcher);

                    // A null response becomes code -500 with a network message; a non-success
                    // response keeps its HTTP code and message.
                    if (response == null || !response.isSuccessful()) {
                        int errorCode = response != null ? response.code() : -500;
                        String errorMsg = response != null ? response.message() : "网络响应错误，请检查网络";
                        subscriber.onError(new HttpException(errorCode, new Throwable(errorMsg)));
                        // onCompleted follows each onError in this block; the subscriber also
                        // hides the dialog in onError, so the UI does not rely on that later
                        // onCompleted arriving.
                        subscriber.onCompleted();
                        return;
                    }

                    // The body can be read only once, and string() may throw IOException, which
                    // the catch below turns into the generic error.
                    String responseJson = response.body().string();
                    if (TextUtils.isEmpty(responseJson)) {
                        throwUploadError(subscriber);
                        return;
                    }

                    IepBitmapUpload upload = JsonUtils.getInstance().fromJson(responseJson, IepBitmapUpload.class);
                    // A non-zero code from the upload service is passed on, with its desc as the
                    // error message.
                    if (upload.code != 0) {
                        subscriber.onError(new HttpException(upload.code, new Throwable(upload.desc)));
                        subscriber.onCompleted();
                        return;
                    }

                    if (upload.data == null) {
                        throwUploadError(subscriber);
                        return;
                    }

                    String finalUrl = upload.data.url;
                    if (TextUtils.isEmpty(finalUrl)) {
                        throwUploadError(subscriber);
                        return;
                    }

                    if (!TextUtils.isEmpty(finalUrl) && finalUrl.startsWith("http://")) {
                        finalUrl = finalUrl.replace("http://", "https://");
                    }

                    subscriber.onNext(finalUrl);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    throwUploadError(subscriber);
                }

            }

            // Ends the stream with the generic upload-failed message used for empty bodies,
            // missing data or url, and IO errors.
            private void throwUploadError(Subscriber<? super String> subscriber) {
                subscriber.onError(new Exception("上传图片失败，请重试"));
                subscriber.onCompleted();
            }
        });

        observable.compose(RxSchedulers.ioToMain())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Shows the exception's message when it has one, such as the service desc
                        // from a non-zero code, and the generic upload text otherwise.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            ToastUtils.show(e.getMessage());
                        } else {
                            ToastUtils.show("上传图片失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(String url) {
                        // A successful upload sends the URL as an image mass message to the same
                        // receivers.
                        sendImageMessage(url);
                    }

                    public void sendImageMessage(String url) {
                        sendMassMessage(url, "image");
                    }
                });
    }

    @Override
    public void onEditClicked() {
        // Swaps the bar to the four-entry list ending in the more entry.
        chooseBarAdapter.setSearchTypes(createTypesWithMore());
    }

    @Override
    public void onAddClicked() {
        // Swaps the bar to the list ending in the collapse entry, using the adapter's editable
        // mode.
        chooseBarAdapter.setEditableTypes(createTypesWithCollapse());
    }

    @Override
    public void onTypeSelected(int pos) {
        // Positions follow createBaseMsgTypes; position 2 sends template id 00010005 directly with
        // no upload, and any other position, such as the fourth slot, does nothing here.
        if (pos == 0) {
            openGalleryWithPermission();
        } else if (pos == 1) {
            openCameraWithPermission();
        } else if (pos == 2) {
            sendMassMessage("00010005", "template2");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mass_msg_send_btn) {
            // Drops a tap that follows the previous one too quickly, so one message is not sent
            // twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            String input = inputEdit.getText().toString();
            // Empty input is ignored; text is not trimmed, so input of only spaces is still sent.
            if (!TextUtils.isEmpty(input)) {
                sendMassMessage(input, "text");
            }
        }
    }
}
