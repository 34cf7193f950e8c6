/*
 * Screen for submitting online practice certification: it loads any earlier submission and a
 * practice switch, collects a handwritten signature through a web page, and needs the agreement
 * checkbox ticked before submitting. init injects the repositories, registers on the EventBus,
 * binds views into both this activity and the CertifyOnlinePanel, then starts two independent
 * requests. Three pieces of state go together: signatureUrl holds the image key, checkBox holds
 * agreement, and certifyOnlinePanel.acceptE holds both combined, after which checkBtnable is
 * called on the panel that was given nextBtn. A successful submit either opens an H5 certification
 * page, whose success arrives later through onEvent, or goes straight to
 * CertifyPostSuccessActivity.
 */
package com.jd.dh.app.ui.certify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.ui.certify.panel.CertifyOnlinePanel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.eventBus.EventBusType;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import rx.Subscription;

public class CertifyOnline extends BaseForResultActivity {

    @Inject
    CommonRepository commonRepository;

    @Inject
    CertifyRepository certifyRepository;

    /**
     * Created in init before ButterKnife binds into it. The activity writes its acceptE flag and
     * calls checkBtnable whenever the signature or the agreement changes.
     */
    CertifyOnlinePanel certifyOnlinePanel;

    @BindView(R.id.certify_step2_next)
    Button nextBtn;
    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;

    @BindView(R.id.iv_signature_img)
    ImageView signatureImg;

    @BindView(R.id.tv_signature_content)
    TextView signatureTip;

    @BindView(R.id.certify_step1_end)
    TextView end;

    @BindView(R.id.certify_step2_accept_cb)
    CheckBox checkBox;

    @BindView(R.id.certify_step2_agreement)
    TextView agreement;

    /**
     * HTML markup passed to Html.fromHtml in init, giving the agreement label an underline and a
     * fixed colour; tapping the label runs onClickAgreement.
     */
    String agreementLink = "<u><font  color=\"#003500\">" + "《示例互联网医院使用协议》" + "" + "</font></u>";
    private MaterialDialog backDialog;
    /**
     * Relative image key of the current signature, appended to the CDN base in
     * refreshSignatureTip. Null means no signature, which keeps acceptE false whatever the
     * checkbox says.
     */
    private String signatureUrl;
    /**
     * Stays null until getPracticeSwitch emits; postStep2 treats null as false if the button is
     * tapped before that call answers.
     */
    private Boolean practiceSwitch;

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_online_title;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_qualify_online;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection must come before initData, which uses certifyRepository; without it that field
        // would still be null.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // Lets onEvent receive the H5 verification result; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        certifyOnlinePanel = new CertifyOnlinePanel(this);
        ButterKnife.bind(this);
        // Binds the panel's own views against this activity's view tree, so the panel has to be
        // constructed first.
        ButterKnife.bind(certifyOnlinePanel, this);
        initView();
        initData();
        initListeners();
        agreement.setText(Html.fromHtml(agreementLink));
    }

    private void initView() {
        initHeader();
        // Hands the submit button to the panel so checkBtnable has a button to update.
        certifyOnlinePanel.setCheckBtn(nextBtn);
    }

    private void initData() {
        showLoading("加载中...");
        // Fetches any previous submission for the logged-in user. Its status decides whether the
        // form starts empty, is refilled for resubmission, or is skipped entirely.
        Subscription subscription = certifyRepository.getPracticeInfo(LoginSession.getPin())
                .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                        // On error the form is still shown, just empty, so the user can fill it
                        // in.
                        certifyOnlinePanel.init(null);
                    }

                    @Override
                    public void onNext(DocCerInfoEntity docCerInfoEntity) {
                        dismissLoading();
                        // A null entity, a null status and -1 all mean nothing has been submitted
                        // yet, and the final else treats any other unmatched status the same way.
                        if (docCerInfoEntity == null || docCerInfoEntity.practiceStatus == null || docCerInfoEntity.practiceStatus == -1) {
                            title.setText(R.string.online_certify_header_title);
                            tips.setText(R.string.certify_step_tips1);
                            certifyOnlinePanel.init(null);
                        } else if (docCerInfoEntity.practiceStatus == 3) {
                            title.setText(R.string.certify_online_failed_title);
                            tips.setText(docCerInfoEntity.examineContent);
                            end.setVisibility(View.VISIBLE);
                            end.setText(R.string.certify_online_failed_end);
                            refreshSignatureTip(docCerInfoEntity.handWrittenSignature);
                            certifyOnlinePanel.init(docCerInfoEntity.convertToStep2());
                            checkBox.setChecked(true);
                        } else if (docCerInfoEntity.practiceStatus == 2) {
                            Navigater.gotoCertifyPostSuccess(CertifyOnline.this, CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE);
                            finish();
                        } else {
                            title.setText(R.string.online_certify_header_title);
                            tips.setText(R.string.certify_step_tips1);
                            certifyOnlinePanel.init(null);
                        }
                    }
                });
        managerSubscription(subscription);

        // Runs alongside getPracticeInfo. Its answer only relabels nextBtn and decides where a
        // successful submit leads.
        Subscription practiceSwitchsubScription = certifyRepository.getPracticeSwitch()
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onErrorCompleted() {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        practiceSwitch = aBoolean;
                        // True labels the button as a next step, because the H5 page follows;
                        // false labels it as the final submit.
                        if (practiceSwitch) {
                            nextBtn.setText(R.string.next);
                        } else {
                            nextBtn.setText(R.string.app_submit);
                        }
                    }
                });

        managerSubscription(practiceSwitchsubScription);
    }

    private void initHeader() {

    }

    private void initListeners() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submitting is allowed only with both agreement and a non-empty signature; for
                // example, ticking while signatureUrl is null leaves acceptE false.
                certifyOnlinePanel.acceptE = isChecked && !TextUtils.isEmpty(signatureUrl);
                certifyOnlinePanel.checkBtnable();
            }
        });
    }

    @OnClick(R.id.certify_step2_next)
    void postStep2() {

        showLoading("图片压缩上传中，请稍候...");

        // getStep2O receives the signature key and emits whether the panel data was accepted.
        // False only hides the loading indicator and keeps the user on this screen.
        Subscription subscription = certifyOnlinePanel.getStep2O(signatureUrl)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // 跳转互联网医院H5认证页面
                            if (Boolean.TRUE.equals(practiceSwitch)) {
                                // With the switch on, this screen stays open and is closed later
                                // by onEvent when the H5 page reports success.
                                Navigater.gotoOnlineH5Cert(CertifyOnline.this);
                            } else {
                                // Marks practice status as in progress locally before showing the
                                // success page, the same update onEvent makes on the H5 path.
                                DocStateHelper.updateDocSingleState(DocStateHelper.POSITION_PRACTICE_STATUS, DocStateHelper.STATE_ING);
                                Navigater.gotoCertifyPostSuccess(CertifyOnline.this, CertifyPostSuccessActivity.SUBMIT_TYPE_PRACTICE);
                                finish();
                            }
                            dismissLoading();
                        } else {
                            dismissLoading();
                        }
                    }
                });
        managerSubscription(subscription);

        // Tracked on every tap, right after the request starts and whatever its outcome.
        StatisticsEngine.trackSimpleEvent(this, "Qualification_Save");
    }

    @OnClick(R.id.certify_step2_agreement)
    public void onClickAgreement() {
        Navigater.gotoDocAgreement(this);
    }

    @OnClick(R.id.cl_signature_touch_zone)
    public void onSignatureClick() {
        // Opens the signature web page for a result. The request code 9 here must match the one
        // checked in onActivityResult.
        WebDesc webDesc = new WebDesc("https://m.health.example/signature?showPop=1", null, true);
        webDesc.setFixedTitle(true);
        Navigater.gotoWebViewActivityForResult(this, webDesc,
                9);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful return from the signature page is handled; a cancelled return leaves
        // the current signature as it was.
        if (requestCode == 9
                && resultCode == Activity.RESULT_OK) {
            // This local shadows the field; refreshSignatureTip is what stores the value into
            // this.signatureUrl.
            String signatureUrl = intent.getStringExtra("signature_url");
            refreshSignatureTip(signatureUrl);
        }
    }

    /**
     * Keeps the preview, acceptE and the signatureUrl field in step. Both branches call
     * checkBtnable so the button reflects the new state at once.
     */
    private void refreshSignatureTip(String signatureUrl) {
        if (TextUtils.isEmpty(signatureUrl)) {
            signatureTip.setVisibility(View.VISIBLE);
            signatureImg.setVisibility(View.GONE);
            certifyOnlinePanel.acceptE = false;
            certifyOnlinePanel.checkBtnable();
            this.signatureUrl = null;
        } else {
            signatureTip.setVisibility(View.GONE);
            signatureImg.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load("https://img.cdn.example/yiyaoapp/" + signatureUrl)
                    .into(signatureImg);
            // With a signature present, acceptE depends on the checkbox alone.
            certifyOnlinePanel.acceptE = checkBox.isChecked();
            certifyOnlinePanel.checkBtnable();
            this.signatureUrl = signatureUrl;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEvent(EventBusType eventBusType) {
        // Only the verification-success event is acted on; other event types are ignored.
        if (eventBusType == EventBusType.OnlineMedicalVerifySuccess) {
            DocStateHelper.updateDocSingleState(DocStateHelper.POSITION_PRACTICE_STATUS, DocStateHelper.STATE_ING);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
