/*
 * Screen for the doctor-certification step that collects a doctor's areas of expertise. On init it
 * injects CertifyRepository, binds its views, builds a CertifyAdeptPanel over the same views, then
 * loads the logged-in user's certification record to fill the panel and the header texts. Pressing
 * the next button makes the panel verify and submit its data. A true result shows a toast, opens
 * the license step and closes this screen. Injection and panel setup must both finish before
 * initData, because initData uses the repository and its callbacks call the panel.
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
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import javax.inject.Inject;

import rx.Subscription;

public class CertifyAdept extends BaseForResultActivity {

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_qualify_person_info;
    }

    /**
     * Filled by Dagger through CertifyAdept_MembersInjector during init and null before that. It
     * is package-private so the generated injector can assign it.
     */
    @Inject
    CertifyRepository certifyRepository;
    @BindView(R.id.certify_step2_next)
    Button nextBtn;
    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;
    @BindView(R.id.certify_step1_end)
    TextView end;

    /**
     * Created in initView and bound to this activity's view hierarchy, so the panel and the
     * activity work on the same view objects.
     */
    CertifyAdeptPanel certifyAdeptPanel;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Must run before initData, which calls certifyRepository.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * The panel receives nextBtn through setCheckBtn, then sets up its views and listeners before
     * any data arrives.
     */
    private void initView() {
        certifyAdeptPanel = new CertifyAdeptPanel(this);
        ButterKnife.bind(this);
        // Binds the panel's annotated fields against this activity's views, not a separate layout.
        ButterKnife.bind(certifyAdeptPanel, this);
        certifyAdeptPanel.setCheckBtn(nextBtn);
        certifyAdeptPanel.initView();
        certifyAdeptPanel.initListeners();
    }

    private void initData() {
        // Each callback below dismisses this loading indicator itself.
        showLoading("加载中...");
        certifyRepository.getCertifyInfo(LoginSession.getPin())
                .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
                    // On failure the panel is still initialised, with null, and the header keeps
                    // its layout texts.
                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                        certifyAdeptPanel.init(null);
                    }

                    @Override
                    public void onNext(DocCerInfoEntity docCerInfoEntity) {
                        dismissLoading();
                        certifyAdeptPanel.init(docCerInfoEntity);
                        updateTopTips(docCerInfoEntity);
                    }
                });
    }

    /**
     * A missing record or status, or status 0, gives the default title with certify_step_tips2.
     * Status 3 shows the failure title, the reviewer's examineContent and the end line. Any other
     * status leaves the header unchanged.
     */
    private void updateTopTips(DocCerInfoEntity docCerInfoEntity) {
        // 状态 0：未认证，3：认证失败
        if (docCerInfoEntity == null || docCerInfoEntity.qualificationStatus == null
                || docCerInfoEntity.qualificationStatus.shortValue() == 0) {
            title.setText(R.string.certify_step_title);
            tips.setText(R.string.certify_step_tips2);
        } else if (docCerInfoEntity.qualificationStatus.shortValue() == 3) {
            title.setText(R.string.certify_failed_title);
            // The concatenation makes the field a String, so a null examineContent is shown as the
            // text "null".
            tips.setText("" + docCerInfoEntity.examineContent);
            end.setVisibility(View.VISIBLE);
            end.setText(R.string.certify_failed_end);
        }
    }

    /**
     * Bound through CertifyAdept_ViewBinding, whose listener calls this on each click that is not
     * debounced.
     */
    @OnClick(R.id.certify_step2_next)
    void postStep2() {
        this.toSave();
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_title;
    }


    /**
     * Nothing is sent unless the panel's verify passes. A false result from getStep1O only
     * dismisses the loading indicator, so the user stays on this screen to retry.
     */
    private void toSave() {
        if (certifyAdeptPanel.verify()) {
            showLoading("保存中...");
            Subscription subscription = certifyAdeptPanel.getStep1O().subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean success) {
                    if (success) {
                        ToastUtils.show(getApplicationContext(), R.string.app_save_success);
                        Navigater.gotoCertifyLicense(CertifyAdept.this);
                        // finish runs after navigation is requested, so back from the license step
                        // does not return here.
                        finish();
                    }
                    dismissLoading();
                }

                @Override
                public void onErrorCompleted() {
                    dismissLoading();
                }
            });
            // The subscription is handed to the base activity's managerSubscription instead of
            // being kept in a field.
            managerSubscription(subscription);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private MaterialDialog backDialog;
}
