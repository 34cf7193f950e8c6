/*
 * Full-screen activity that shows one ad image passed in through the intent under KEY_AD. onCreate
 * injects the repository, binds the views and reads the AdBean. If the bean is missing the screen
 * closes; otherwise the image is shown and a show event is tracked. Tapping the image closes the
 * screen, opens the ad detail and tracks a click. Tapping the close icon just closes it with an
 * exit animation.
 */
package com.jd.dh.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.ad.AdHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.ImageLoader;

import rx.Subscription;

/**
 * 广告页
 */
public class AdActivity extends BaseFullScreenActivity implements AdHelper
        .AdInterface {

    public static final String KEY_AD = "KEY_AD";

    @BindView(R.id.ad_iv)
    ImageView adIv;

    @BindView(R.id.close_iv)
    ImageView closeIv;

    @Inject
    CommonRepository commonRepository;

    private AdBean mAdBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before initData, so commonRepository is already set for any later
        // requestAd call.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mAdBean = (AdBean) getIntent().getSerializableExtra(KEY_AD);
        if (mAdBean == null) {
            Logger.d(TAG, "AdBean is null");
            // With no bean there is nothing to show, so the activity closes right away.
            finish();
        } else {
            // 展示广告
            showAd(mAdBean);
        }
    }


    private void requestDialogAd() {
        requestAd(getAdKey());
    }


    @Override
    public String getAdKey() {
        return "AD_KEY_DIALOG";
    }

    @Override
    public void requestAd(String adKey) {
        Subscription sub = AdHelper.requestAd(this, commonRepository, adKey, this);
        managerSubscription(sub);
        showAd(mAdBean);
    }

    @Override
    public void showAd(AdBean adBean) {
        mAdBean = adBean;
        adIv.setVisibility(View.VISIBLE);
        // showAd also replaces mAdBean, so a later tap on the image opens the detail for the last
        // bean shown.
        ImageLoader.getInstance().displayImage(adIv, adBean.getImg());

        // 主页弹窗显示
        StatisticsEngine.trackEventByTitleParam(getApplication(),"HomePage_Popup_Show", adBean.getSubTitle());
    }

    @Override
    @OnClick(R.id.close_iv)
    public void closeAd() {
        finish();
        // Called right after finish so the exit uses these animations instead of the default
        // transition.
        overridePendingTransition(R.anim.shrink_fade_out_from_bottom, R.anim.hide_to_top); //从底部至顶部滑出消失
    }

    /**
     * Left empty, so skipping has no effect on this screen.
     */
    @Override
    public void skipAd() {
    }

    @Override
    @OnClick(R.id.ad_iv)
    public void toAdDetail() {
        if (!AdHelper.isAdEmpty(mAdBean)) {
            // The screen is finished before navigating. Navigation and click tracking happen only
            // when AdHelper.isAdEmpty reports the bean as non-empty.
            closeAd();
            Navigater.gotoAdDetail(this, mAdBean);
            // 主页弹窗点击
            StatisticsEngine.trackEventByTitleParam(getApplication(),"HomePage_Popup_Click", mAdBean.getTitle());
        }
    }
}
