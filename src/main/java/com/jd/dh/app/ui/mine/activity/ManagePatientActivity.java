/*
 * Shows the doctor card held in the shared Contants.docInfo: name, title, department and hospital
 * text, plus a QR code built from a link ending in the doctor's platformId with the downloaded
 * avatar drawn into it. init injects dependencies, binds views and, only when docInfo is set, runs
 * initData. initData chains the avatar download, decoding and QR creation through
 * defaultSchedulers, then stores the result in shareBitmap and shows it. The toolbar share action
 * hands qrurl and shareBitmap to the base share panel, so a share made before the chain finishes
 * passes a null bitmap. The save button renders shareView to a file in the public DCIM folder and
 * asks the media scanner to index it.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.imgselector.util.FileUtils;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ShareUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的名片,展示头像二维码、姓名、科室、医院等个人信息
 * 可分享名片或保存到系统相册
 */
public class ManagePatientActivity extends BaseSharableActivity {
    @BindView(R.id.myqrcode_qrcode)
    ImageView qrcode;
    @BindView(R.id.myqrcode_name)
    TextView name;
    @BindView(R.id.myqrcode_department_hospital_title)
    TextView titleDepartmentAndHospital;
    /**
     * Assigned inline, then replaced by the provider's value when init calls inject.
     */
    @Inject
    CommonRepository commonRepository = new CommonRepository();
    @BindView(R.id.bottom_authorview)
    View authorview; //底部布局
    /**
     * Base of the link that the QR code encodes and that toShare shares; initData appends the
     * platformId to it.
     */
    String qrurl = "https://qrcode.example/" + "teacher?id=";
    @BindView(R.id.myqrcode_view)
    View shareView;
    /**
     * Stays null until the QR chain emits; toShare reads whatever it holds at that moment.
     */
    Bitmap shareBitmap;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection and ButterKnife.bind both have to finish before initData runs, because
        // initData uses commonRepository and writes into the bound views.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        toolbar.inflateMenu(R.menu.share_topright);
        ButterKnife.bind(this);
        if (Contants.docInfo != null){
            initData(Contants.docInfo);
        }
    }

    private void initData(DocInfoEntity patientResp){
        name.setText(patientResp.name);
        // With titleName "Chief", secondDepartmentName "Cardiology" and hospitalName "City
        // Hospital", the view shows "Chief | Cardiology" on the first line and "City Hospital" on
        // the second.
        titleDepartmentAndHospital.setText(patientResp.titleName+" | "+patientResp.secondDepartmentName+"\n"+patientResp.hospitalName);
        // Appends the id to the field itself, so the QR payload and the shared link both end in
        // "id=" followed by the platformId, for example "id=123".
        qrurl = qrurl+Contants.docInfo.platformId;
        // 下载头像后生成带头像的二维码
        Observable<Bitmap> qrObservable = commonRepository.getBitmapFromUrl(JfsImgUtil.getHttpUrl(Contants.docInfo.img))
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, and that null is then passed to the QR step as the
                        // avatar.
                        InputStream stream = responseBody.byteStream();
                        return BitmapFactory.decodeStream(stream);
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Bitmap bitmap) {
                        // flatMap runs QR creation as its own observable inside the same chain and
                        // reads qrurl as it stands when the avatar arrives.
                        return getQrcodeObservable(qrurl,bitmap);
                    }
                });
        // The success action updates an ImageView, which Android allows only on the main thread,
        // so the scheduler transformer must deliver there.
        qrObservable.compose(TransformUtils.<Bitmap>defaultSchedulers())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {

                        shareBitmap = bitmap;
                        qrcode.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    // A failure in the download, the decoding or the QR step ends here and leaves
                    // both the image view and shareBitmap unset.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Wraps the synchronous ShareUtil.createQRCode call so that it runs when something subscribes.
     * Emissions are skipped once the subscriber has unsubscribed, and an exception is turned into
     * onError instead of being thrown on the worker thread.
     */
    private Observable<Bitmap> getQrcodeObservable(final String url, final Bitmap avatar){
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap mQrcode = ShareUtil.createQRCode(url, avatar);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(mQrcode);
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

    //分享名片
    public void toShare(MenuItem item) {
        // Passes the title-and-name invitation text, the hospital and department lines, the full
        // qrurl and the current shareBitmap to the base share panel, anchored on authorview.
        if (Contants.docInfo != null) {
            StatisticsEngine.trackSimpleEvent(this, "My_Card_Share");
            String shareTitle = Contants.docInfo.titleName + Contants.docInfo.name + "邀请您问诊";
            String content = Contants.docInfo.hospitalName + "\n" + Contants.docInfo.secondDepartmentName;
            showSharePanel(authorview, content, shareTitle, qrurl, shareBitmap);
        }
    }


    /**
     * Checks storage first. The file name includes the current time in milliseconds, as in
     * share_qrcode_image_<millis>.png, so repeated saves do not overwrite each other.
     */
    private void createQrcode(){
        if (FileUtils.isSdCardAvailable()) {
            final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                    getAbsolutePath() + "/share_qrcode_image_" + System.currentTimeMillis() + ".png";

            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber subscriber) {
                    try {
                        // The view is written to the file before the scanner broadcast, so the
                        // scan finds a finished file. A throw here skips the broadcast and goes to
                        // the error action.
                        saveViewAsJpeg(shareView, imgPath);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                        if (!subscriber.isUnsubscribed()) {
                            // The emitted object only signals success to the toast action.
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
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            ToastUtils.show(ManagePatientActivity.this,"个人名片已保存到系统相册");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A save failure is only logged; the user gets no toast.
                            Ext.getLogger().e("名片", "" + throwable.getMessage());
                        }
                    });
        } else{
            ToastUtils.show(this,"找不到可用的存储设备");
        }
    }

    /**
     * 保存二维码
     */
    @OnClick(R.id.myqrcode_save_qrcode)
    public void saveQrcode(){
        //保存名片到图库
        createQrcode();
        // Tracked as soon as createQrcode returns, which is right after the work is scheduled,
        // whether or not storage was found or the write succeeds.
        StatisticsEngine.trackSimpleEvent(this, "My_Card_Save");
    }
}
