/*
 * Lists the doctor's hospital cards as tabs. init queries the card list for
 * Contants.docInfo.platformId while a loading dialog is shown. showCard then runs on the main
 * thread, asks for storage read permission and builds one tab and one MyCardFragment page per
 * card. Save and Share both take the selected tab position and ask TabPagerAdapter for that
 * fragment's rendered bitmap. Save writes the bitmap to DCIM and triggers a media scan; Share also
 * needs that card's QR URL and then opens the share panel. mTabPagerAdapter stays null until the
 * list arrives, so Share does nothing before then.
 */
package com.jd.dh.app.ui.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.Bean.DoctorCardEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.imgselector.util.FileUtils;
import com.jd.dh.app.ui.mine.fragment.MyCardFragment;
import com.jd.dh.app.ui.view.EnhanceTabLayout;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.PermissionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 医院名片
 */
public class MyCardActivity extends BaseSharableActivity {

    /**
     * Set only by the inject call in init.
     */
    @Inject
    CommonRepository commonRepository;
    @BindView(R.id.tabLayout)
    EnhanceTabLayout mTabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    private TabPagerAdapter mTabPagerAdapter;
    private Dialog dialog;

    @Override
    public int getLayoutContentId() {
        return R.layout.activiy_my_card;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding first ensures mTabLayout and mViewPager exist before the request callbacks reach
        // initIndicatorTabs.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // Without docInfo there is no id to query, so no dialog is shown and the pager stays
        // empty.
        if (Contants.docInfo == null) {
            return;
        }
        // The dialog is closed in both onCompleted and onErrorCompleted, so it goes away whether
        // the request succeeds or fails.
        dialog = LoadingDialogUtil.showToastDialog(this, "名片获取中", R.drawable.loading, true, false, 0);
        commonRepository.queryDoctorQRCodeList(Contants.docInfo.platformId).subscribe(new DefaultErrorHandlerSubscriber<List<DoctorCardEntity>>(){
            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onNext(List<DoctorCardEntity> doctorCards) {
                // A null list only shows a toast. An empty list still builds an adapter with zero
                // pages.
                if (doctorCards != null) {
                    showCard(doctorCards);
                } else {
                    ToastUtils.show(MyCardActivity.this, "数据异常");
                }
            }

            @Override
            public boolean onErrorHandler(String errorCode, String errorMsg) {
                ToastUtils.show(MyCardActivity.this, errorMsg);
                return true;
            }
        });
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_mycard;
    }

    /**
     * Builds one fragment per card in the constructor, in list order, so index i in mFragments, in
     * doctorCards and in the tab strip all refer to the same card.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<MyCardFragment> mFragments = new ArrayList<>();
        private List<DoctorCardEntity> doctorCards = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm, List<DoctorCardEntity> doctorCards) {
            super(fm);
            this.doctorCards = doctorCards;
            for (int i = 0; i < doctorCards.size(); i++) {
                mFragments.add(MyCardFragment.newInstance(doctorCards.get(i)));
            }
        }

        /**
         * Returns null for an index out of range. For example, TabLayout reports -1 when no tab is
         * selected, and callers then treat it the same as a missing image.
         */
        public Bitmap getCardBitmap(int index) {
            if (index < 0 || index >= mFragments.size()) {
                return null;
            }
            return mFragments.get(index).createBitmapFromView();
        }

        /**
         * Uses the same bounds check as getCardBitmap, but against doctorCards.
         */
        public String getQrUrl(int index) {
            if (index < 0 || index >= doctorCards.size()) {
                return null;
            }
            return doctorCards.get(index).getQrCodeUrl();
        }

        /**
         * Returns the fragments built in advance, the same instances that getCardBitmap renders
         * from.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return doctorCards.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return doctorCards.get(position).getHospitalName();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//刷新时重建所有页面
        }
    }

    @OnClick(R.id.btn_save)
    public void onSave() {
        // Uses the same DCIM path scheme as other card saves, with a millisecond timestamp so each
        // save gets a new file.
        if (FileUtils.isSdCardAvailable()) {
            final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                    getAbsolutePath() + "/share_qrcode_image_" + System.currentTimeMillis() + ".png";
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber subscriber) {
                    try {
                        // Capture and file write are posted to the main thread because they read
                        // fragment views, and the result is awaited before reporting.
                        runOnUiThreadAndWait(new Runnable() {
                            @Override
                            public void run() {
                                // saveBitmapFile throws when there is no image, which also skips
                                // the scanner broadcast.
                                saveBitmapFile(imgPath);
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                            }
                        });
                        // Emits only after runOnUiThreadAndWait returns, so the toast follows the
                        // finished write.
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
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            ToastUtils.show(MyCardActivity.this, R.string.app_saved_to_system_album);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A save failure is only logged; the user gets no toast.
                            Ext.getLogger().e("名片", "" + throwable.getMessage());
                        }
                    });
        } else {
            ToastUtils.show(this, "找不到可用的存储设备");
        }
    }

    /**
     * Renders the fragment at the selected tab position; with the second tab selected, position 1
     * picks the second card. A null adapter, an out-of-range position or an empty path throws
     * IllegalStateException instead of writing anything.
     */
    private void saveBitmapFile(String imgPath) {
        Bitmap finalBitmap = null;
        if (mTabPagerAdapter != null) {
            finalBitmap = mTabPagerAdapter.getCardBitmap(mTabLayout.getTabLayout().getSelectedTabPosition());
        }
        if (finalBitmap != null && !TextUtils.isEmpty(imgPath)) {
            saveBitmapAsJpeg(finalBitmap, imgPath);
        } else {
            throw new IllegalStateException("card image unavailable");
        }
    }


    @OnClick(R.id.btn_share)
    public void onShared() {
        // The bitmap and the URL come from the same selected position, so both describe the same
        // card.
        Bitmap finalBitmap = null;
        if (mTabPagerAdapter != null) {
            finalBitmap = mTabPagerAdapter.getCardBitmap(mTabLayout.getTabLayout().getSelectedTabPosition());
        }
        String qrUrl = null;
        if (mTabPagerAdapter != null) {
            qrUrl = mTabPagerAdapter.getQrUrl(mTabLayout.getTabLayout().getSelectedTabPosition());
        }
        // If either value is missing, the method returns with no share and no message.
        if (finalBitmap == null || TextUtils.isEmpty(qrUrl)) {
            return;
        }
        shareToWechat(finalBitmap, qrUrl);
    }

    /**
     * Shares nothing if docInfo is null. The title puts the title name directly before the doctor
     * name, followed by the invitation phrase. The 2 and the null anchor are passed to the base
     * class as they are.
     */
    private void shareToWechat(Bitmap shareBitmap, String qrurl) {
        if (Contants.docInfo != null) {
            StatisticsEngine.trackSimpleEvent(this, "My_Card_Share");
            String shareTitle = Contants.docInfo.titleName + Contants.docInfo.name + "邀请您问诊";
            String content = Contants.docInfo.hospitalName + "\n" + Contants.docInfo.secondDepartmentName;
            showSharePanelWithStats(2, null, content, shareTitle, qrurl, shareBitmap);
        }
    }

    private void showCard(final List<DoctorCardEntity> doctorCards) {
        // Posted to the main thread because it adds tabs and sets the pager adapter. If the
        // callback is already on the main thread, runOnUiThread runs it right away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkSDCardPermission();
                initIndicatorTabs(doctorCards);
            }
        });
    }

    private void checkSDCardPermission() {
        // Runtime permissions exist only from Android M (API 23), so older versions skip the
        // check. When permission is granted nothing happens; when it is cancelled a toast is
        // shown.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            PermissionUtils.checkStorageReadPermission(this, new PermissionUtils.PermissionCheckResult() {
                @Override
                public void hasPermission() {

                }

                @Override
                public void permissionCancel() {
                    ToastUtils.makeToast(MyCardActivity.this, R.string.ddtl_permission_sd_failed);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only PermissionUtils results 2 and 3 lead to a message; every other result is ignored.
        int permissionResult = PermissionUtils.processPermissionResult(this, requestCode, permissions, grantResults);
        switch (permissionResult) {
            case 2:
            case 3:
                processPermissionResult(requestCode);
                break;
            default:
                break;
        }
    }

    private void processPermissionResult(int requestCode) {
        // Request codes 67 and 68 get the storage-permission message, and any other code gets the
        // generic cancel message.
        switch (requestCode) {
            case 67:
            case 68:
                ToastUtils.makeToast(this, R.string.ddtl_permission_sd_failed);
                break;
            default:
                ToastUtils.makeToast(this, R.string.ddtl_permission_cancle);
                break;
        }
    }

    private void initIndicatorTabs(List<DoctorCardEntity> doctorCards) {
        // Setting the offscreen limit to the card count keeps every page created, so each
        // fragment's view can be captured even when it is not visible. ViewPager raises a limit
        // below 1, such as the 0 from an empty list, to 1.
        mViewPager.setOffscreenPageLimit(doctorCards.size());
        for (int i = 0; i < doctorCards.size(); i++) {
            // Tabs are added in list order before the adapter is set, so tab positions match
            // adapter indexes.
            mTabLayout.addTab(doctorCards.get(i).getHospitalName());
        }
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), doctorCards);
        mViewPager.setAdapter(mTabPagerAdapter);
        // The page-change listener makes the selected tab follow swipes on the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));
        mTabLayout.setupWithViewPager(mViewPager);
        // Opens on the page Contants.current_inquiry_tab. ViewPager clamps an index past the last
        // page to the last page.
        mViewPager.setCurrentItem(Contants.current_inquiry_tab);
    }
}
