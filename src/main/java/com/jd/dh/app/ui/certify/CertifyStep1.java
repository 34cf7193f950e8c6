/*
 * Runs the first certification screen. init injects the repositories, builds a CertifyStep1Panel
 * and binds both the activity and the panel to the same layout. It then loads the doctor's saved
 * certification info to fill the panel and the header text. Pressing next validates the panel and
 * submits its data through the panel's observable. On a true result it opens the person-info step
 * and closes this screen. The panel owns the form and receives the next button through
 * setCheckBtn, while this activity handles loading, headers and navigation.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 代表第一步界面
 */
public class CertifyStep1 extends BaseForResultActivity {

    @BindView(R.id.certify_step1_title)
    TextView title;

    @BindView(R.id.certify_step1_tips)
    TextView tips;

    //药师失败的提示 显示原因等
    @BindView(R.id.certify_step1_end)
    TextView end;

    @BindView(R.id.next_btn)
    Button next;

    /**
     * Created in init before the second ButterKnife.bind call, which fills the panel's annotated
     * views from this activity's layout.
     */
    CertifyStep1Panel certifyStep1Panel;

    @Inject
    CertifyRepository certifyRepository;

    @Inject
    CommonRepository commonRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_qualify_step_1;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection runs first so that certifyRepository is set before the fetch below uses it.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        certifyStep1Panel = new CertifyStep1Panel(this);
        ButterKnife.bind(this);
        ButterKnife.bind(certifyStep1Panel, this);

        // This runs after the first bind so that next is non-null when it is handed to the panel.
        certifyStep1Panel.setCheckBtn(next);
        certifyStep1Panel.initDocTitle();

        certifyStep1Panel.initListeners();

        showLoading("加载中...");

        //1、拉取数据 初始化panel
        certifyRepository.getCertifyInfo(LoginSession.getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
            @Override
            public void onErrorCompleted() {
                dismissLoading();
                // On failure the panel is still initialized with null, so an empty form is shown.
                // The header keeps whatever the layout defines.
                certifyStep1Panel.init(null);
            }

            @Override
            public void onNext(DocCerInfoEntity docCerInfoEntity) {
                dismissLoading();
                certifyStep1Panel.init(docCerInfoEntity);
                updateTopTips(docCerInfoEntity);
            }
        });
    }

    /**
     * A null entity, null status or status 0 shows the default title and tips. Status 3 shows the
     * failure title, examineContent and the end notice. Any other status leaves the title, tips
     * and end views unchanged.
     */
    private void updateTopTips(DocCerInfoEntity entity) {
        if (entity == null || entity.qualificationStatus == null || entity.qualificationStatus == 0) {
            title.setText(R.string.certify_step_title);
            tips.setText(R.string.certify_step_tips1);
        } else if (entity.qualificationStatus == 3) {//失败

            title.setText(R.string.certify_failed_title);
            tips.setText("" + entity.examineContent);

            end.setVisibility(View.VISIBLE);
            end.setText(R.string.certify_failed_end);

        }
    }

    @OnClick(R.id.next_btn)
    void postStep1() {
        // The event is tracked before verification, so every tap is counted, including taps that
        // fail validation.
        StatisticsEngine.trackSimpleEvent(CertifyStep1.this, "Qualification_NextBtn");
        // When verify returns false, nothing is submitted and no loading indicator appears.
        if (certifyStep1Panel.verify()) {
            showLoading("保存中...");
            Subscription subscription = certifyStep1Panel.getStep1O().subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    // A false result keeps the user on this screen. Loading is dismissed in both
                    // cases.
                    if (aBoolean) {
                        Navigater.gotoCertifyPersonInfo(CertifyStep1.this);
                        finish();
                    }
                    dismissLoading();
                }

                @Override
                public void onErrorCompleted() {
                    dismissLoading();
                }
            });
            // Only this submit subscription is passed to managerSubscription; the load
            // subscription in init is not.
            managerSubscription(subscription);
        }
    }

    private MaterialDialog backDialog;

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
