/*
 * Shows the doctor's personal QR code and lets them share it or save a snapshot of it to the photo
 * gallery. init injects dependencies and binds views, then initData asks commonRepository for the
 * QR image address. A non-empty address shows the plain code at once. The code image and the
 * doctor's avatar are then downloaded together and zipped into one composited bitmap. The
 * isQrcodeHasShowed flag gates both share and save, and both capture shareView between the
 * handleBeforeCreateQrcode and handleAfterCreateQrcode hooks.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.imgselector.util.FileUtils;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ShareUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.ImageLoader;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class BaseQrcodeActivity extends BaseSharableActivity {
    /**
     * Image handed to the share panel. It is set by showQRcodeWithLogo when compositing succeeds,
     * and replaced in toShare by a fresh capture of shareView.
     */
    Bitmap shareBitmap;

    @BindView(R.id.qrcode_logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.myqrcode_qrcode)
    ImageView mQrcodeIv;
    @BindView(R.id.myqrcode_save_qrcode)
    TextView mSaveQrTv;

    @Inject
    CommonRepository commonRepository;
    /**
     * Base of the link shared along with the code; initData appends the doctor's platformId to it.
     */
    String qrurl = "https://care.doctorapp.example/teacher?id=";
    @BindView(R.id.myqrcode_view)
    View shareView;

    @BindView(R.id.middleView)
    View middleView;
    @BindView(R.id.bottom_authorview)
    View authorView;
    /**
     * Becomes true only when the server returns a non-empty QR address. Until then, share and save
     * just show the QR-creating toast.
     */
    boolean isQrcodeHasShowed = false;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private MaterialDialog handleNullUrlDialog;


    @Override
    public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override public void init(@Nullable Bundle savedInstanceState) {
        // Injection must come first because initData uses commonRepository right away.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(
                new ControllerModule()).inject(this);;
        initMenu();
        // Views are bound before initData, whose callbacks write to mQrcodeIv.
        ButterKnife.bind(this);
        // With no cached doctor info nothing is requested, so the flag stays false and share or
        // save only show a toast.
        if (Contants.docInfo != null) {
            initData(Contants.docInfo);
        }
    }

    private void initData(DocInfoEntity docInfoEntity) {
        qrurl = qrurl + Contants.docInfo.platformId;
        updateView(docInfoEntity);
        // The business type comes from getBusinessType, which returns -1 unless a subclass
        // overrides it.
        commonRepository.getDoctorQrcode(Contants.docInfo.platformId, 1 , getBusinessType())
                    .subscribe(new DefaultErrorHandlerSubscriber<String>() {
                        @Override
                        public void onErrorCompleted() {

                        }

                        @Override
                        public void onNext(String qrUrl) {
                            if (!TextUtils.isEmpty(qrUrl)) {
                                isQrcodeHasShowed = true;
                                ImageLoader
                                        .getInstance().displayImage(mQrcodeIv,
                                        JfsImgUtil.getHttpUrl(qrUrl),
                                        R.drawable.pictures);
                                // The plain code is displayed immediately. showQRcodeWithLogo
                                // replaces it with the composited image only if both downloads
                                // decode.
                                showQRcodeWithLogo(qrUrl);
                            } else {//如果qrUrl为空，提示医生“生成二维码中..."
                                handleNullUrl();
                            }

                        }
                    });
    }

    /**
     * Shows a non-cancelable notice whose only button dismisses it and leaves the screen, so the
     * doctor cannot stay on a page that has no code.
     */
    public void handleNullUrl() {
        handleNullUrlDialog = MdDialogUtils.getCustomPnDialog(this,
                "提示",
                "正在为您加急生成专属二维码哦，请耐心等待，"+"1小时后重新进入页面","",
                "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleNullUrlDialog.dismiss();
                        onBackPressed();
                    }
                });
        handleNullUrlDialog.setCancelable(false);
        handleNullUrlDialog.show();
    }

    /**
     * Empty in this class; it is the place where a subclass can fill its own views from the doctor
     * info before the code arrives.
     */
    public void updateView(DocInfoEntity docInfoEntity) {
    }

    public int getBusinessType() {
        return -1;
    }

    @Deprecated
    private void showQr(String qrUrl) {
        qrurl = qrurl + Contants.docInfo.platformId;
        Observable<Bitmap> qrObservable = commonRepository
                .getBitmapFromUrl(JfsImgUtil.getHttpUrl(Contants.docInfo.img))
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {
                        return BitmapFactory.decodeStream(responseBody.byteStream());
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Bitmap bitmap) {
                        return getQrcodeObservable(qrurl, bitmap);
                    }
                });

        qrObservable.compose(TransformUtils.<Bitmap>defaultSchedulers())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(final Bitmap bitmap) {
                        shareBitmap = bitmap;
                        mQrcodeIv.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

    }


    /**
     * Downloads the QR image and the avatar and zips them, so onNext fires only after both have
     * arrived. If either request fails, the error path runs and the plain code stays on screen.
     */
    void showQRcodeWithLogo(String qrUrl) {
        Observable<Bitmap> qrBitmap = commonRepository.getBitmapFromUrl(JfsImgUtil.getHttpUrl(qrUrl)).map(new Func1<ResponseBody, Bitmap>() {
            @Override
            public Bitmap call(ResponseBody responseBody) {
                // BitmapFactory.decodeStream returns null for bytes it cannot decode, which onNext
                // checks for before compositing.
                return BitmapFactory.decodeStream(responseBody.byteStream());
            }
        });
        Observable<Bitmap> logo = commonRepository.getBitmapFromUrl(
                JfsImgUtil.getHttpUrl(Contants.docInfo.img)).map(new Func1<ResponseBody, Bitmap>() {
            @Override
            public Bitmap call(ResponseBody responseBody) {
                return BitmapFactory.decodeStream(responseBody.byteStream());
            }
        });

        Observable<List<Bitmap>> observable = Observable.zip(qrBitmap, logo, new Func2<Bitmap, Bitmap, List<Bitmap>>() {
            @Override
            public List<Bitmap> call(Bitmap qrBit, Bitmap logoBit) {
                List<Bitmap> bs = new ArrayList<Bitmap>();
                bs.add(qrBit);
                bs.add(logoBit);
                return bs;
            }
        });
        observable.subscribe(new DefaultErrorHandlerSubscriber<List<Bitmap>>() {
            @Override
            public void onErrorCompleted() {
                dismissLoading();
            }

            @Override
            public void onNext(List<Bitmap> bits) {
                // The zip always yields a two-element list, so what this really checks is that
                // both decodes succeeded. If either failed, shareBitmap keeps its previous value
                // and only the loading indicator is dismissed.
                if (bits != null && bits.size() > 0 && bits.get(0) != null && bits.get(1) != null) {
                    Bitmap qrcode = ShareUtil.addLogo(bits.get(0), bits.get(1));
                    shareBitmap = qrcode;
                    mQrcodeIv.setImageBitmap(qrcode);
                }
                dismissLoading();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only business errors reach the user, as a toast with their message; other errors
                // get only the handling of the base subscriber.
                if (e instanceof BusinessException) {
                    BusinessException e1 =
                            (BusinessException) e;
                    ToastUtils.show(getApplicationContext(), e.getMessage());
                }
            }
        });
    }


    private Observable<Bitmap> getQrcodeObservable(final String qrUrl, final Bitmap avatar) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap qrcode = ShareUtil.createQRCode(qrUrl, avatar);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(qrcode);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }


    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_myqrcode;
    }

    /**
     * Captures the current shareView between the before and after hooks, so a subclass can adjust
     * the view for the snapshot and restore it afterwards. The capture then goes to the share
     * panel.
     */
    public void toShare(MenuItem item) {
        if(isQrcodeHasShowed()){
            handleBeforeCreateQrcode();
            shareBitmap = getWithLogoBitmap(shareView);
            handleAfterCreateQrcode();
            shareToWechat();
        }
    }

    /**
     * Shows the QR-creating toast when returning false, so callers need no message of their own.
     */
    private boolean isQrcodeHasShowed(){
        if(!isQrcodeHasShowed){
            ToastUtils.show(this,R.string.app_qrcode_creating);
        }
        return isQrcodeHasShowed;
    }

    /**
     * The title joins the doctor's title name, name and a fixed invitation suffix. The content
     * puts hospital and second-level department on two lines, and qrurl is passed as the link.
     * Nothing is shared if docInfo has become null.
     */
    private void shareToWechat() {
        if (Contants.docInfo != null) {
            StatisticsEngine.trackSimpleEvent(this, "My_Card_Share");
            String shareTitle = Contants.docInfo.titleName + Contants.docInfo.name + "邀请您问诊";
            String content = Contants.docInfo.hospitalName + "\n" +
                    Contants.docInfo.secondDepartmentName;
            showSharePanelWithStats(2, authorView, content, shareTitle, qrurl, shareBitmap);
        }

    }

    private void createQrcode() {
        if(FileUtils.isSdCardAvailable()) {
            // The current time makes each file name unique, for example share_qrcode_image_
            // followed by the millisecond count and .png, so repeated saves never overwrite one
            // another.
            final String imgPath = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "share_qrcode_image_" + System.currentTimeMillis() + ".png";
            // The before hook runs on the calling thread ahead of the capture. The after hook runs
            // only in the success callback, so on failure the error is only logged and the hook is
            // not called.
            handleBeforeCreateQrcode();
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // Capturing the view must run on the UI thread. The work is posted and
                        // awaited, so "saved" shows only after the file is written, and errors from
                        // the capture reach onError.
                        runOnUiThreadAndWait(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmapFile(shareView, imgPath);
                                // The media scanner broadcast makes the new file appear in the
                                // gallery without waiting for a rescan.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                            }
                        });
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Object());
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            }).compose(TransformUtils.defaultSchedulers())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            handleAfterCreateQrcode();
                            ToastUtils.show(BaseQrcodeActivity.this, R.string.app_saved_to_system_album);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ext.getLogger().e("名片", throwable.getMessage() + "");
                        }
                    });
        }else {
            // Without available storage nothing is saved and the user only sees a toast.
            ToastUtils.show(this,"找不到可用的存储设备");
        }
    }

    private void saveBitmapFile(View shareView, String imgPath) {
        Bitmap finalBitmap = getWithLogoBitmap(shareView);
        saveBitmapAsJpeg(finalBitmap, imgPath);
    }

    @Nullable
    private Bitmap getWithLogoBitmap(View shareView) {
        // Returns captureView's result unchanged; no logo is drawn over it here.
        return captureView(shareView);
    }

    /**
     * Empty in this class, so that a subclass can alter shareView just before it is captured.
     */
    public void handleBeforeCreateQrcode(){

    }

    /**
     * Counterpart of handleBeforeCreateQrcode, called once the capture is done.
     */
    public void handleAfterCreateQrcode(){

    }

    public int getLogoResId() {
        return R.drawable.qrcode_logo_blue;
    }

    /**
     * Reached through the debounced listener from the view binding. The analytics event is
     * recorded only when a save is actually started.
     */
    @OnClick(R.id.myqrcode_save_qrcode)
    public void saveQrcode() {
        if(isQrcodeHasShowed()){
            createQrcode();
            StatisticsEngine.trackSimpleEvent(this, "My_Card_Save");
        }
    }

    public void initMenu() {
        // Called from init after injection and before ButterKnife.bind, so it relies only on the
        // toolbar set up by the base class.
        toolbar.inflateMenu(R.menu.share_topright);
    }

}
