/*
 * Lets a doctor whose certification failed correct and resubmit everything on one screen. It
 * combines three panels for basic info, expertise and license, all bound to this activity's views
 * and sharing one submit button. On start it loads the user's certification record and fills the
 * panels, the header texts and the practice-date field. Submitting requires a practice date and
 * all three panels to pass verify. The basic-info and expertise uploads are then zipped, and the
 * license upload runs only when both return true. practiceTime is the state shared by the loader,
 * the date picker and the submit path, and it is always kept as yyyy-MM-dd.
 */
package com.jd.dh.app.ui.certify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyAdeptPanel;
import com.jd.dh.app.ui.certify.panel.CertifyLicensePanel;
import com.jd.dh.app.ui.certify.panel.CertifyStep1Panel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CountedEditText;
import com.jd.yz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerCallback;
import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerDialog;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

/**
 * 认证失败后补充资料重新提交页面
 */
public class CertifyFailedRepostActivity extends BaseForResultActivity {
    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_failed_repost;
    }
    /**
     * One button is given to all three panels through setCheckBtn.
     */
    @BindView(R.id.certify_failde_btn)
    Button next;
    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;
    @BindView(R.id.certify_step1_end)
    TextView end;
    @BindView(R.id.tv_license_date_content)
    TextView dateChooser;
    @BindView(R.id.mine_edit_goodat_goodat)
    CountedEditText goodat;
    @BindView(R.id.mine_edit_goodat_goodat_counter)
    TextView goodatCounter;
    @BindView(R.id.mine_edit_goodat_des)
    CountedEditText des;
    @BindView(R.id.mine_edit_goodat_des_counter)
    TextView desCounter;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * These three panels are created in init and each is bound to this activity, so they share
     * this screen's views.
     */
    CertifyStep1Panel certifyStep1Panel;
    CertifyLicensePanel certifyLicensePanel;
    CertifyAdeptPanel certifyAdeptPanel;

    /**
     * Null until the record supplies a date or the user picks one. An empty value blocks
     * submission in repostOnfailed.
     */
    private String practiceTime = null;

    /**
     * Filled by Dagger through CertifyFailedRepostActivity_MembersInjector. The field name is used
     * as written by the generated injector.
     */
    @Inject
    CertifyRepository certifyRepoitory;

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Must run before queryFailedData, which uses certifyRepoitory.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
        ButterKnife.bind(this);
        certifyStep1Panel = new CertifyStep1Panel(this);
        certifyLicensePanel = new CertifyLicensePanel(this);
        certifyAdeptPanel = new CertifyAdeptPanel(this);
        ButterKnife.bind(certifyStep1Panel, this);
        ButterKnife.bind(certifyLicensePanel, this);
        ButterKnife.bind(certifyAdeptPanel, this);
        // The panels' callbacks need the panels to exist, and they are already created and bound
        // above this call.
        queryFailedData();
        certifyStep1Panel.setCheckBtn(next);
        certifyStep1Panel.initDocTitle();
        certifyStep1Panel.initListeners();
        certifyAdeptPanel.setCheckBtn(next);
        certifyAdeptPanel.setOtherCheckE(certifyStep1Panel);
        certifyAdeptPanel.initView();
        certifyAdeptPanel.initListeners();
        certifyLicensePanel.setCheckBtn(next);
        certifyLicensePanel.setOtherCheckE(certifyStep1Panel);
        certifyLicensePanel.acceptE = true;
    }

    private void queryFailedData() {
        showLoading("加载中...");
        String pin = LoginSession.getPin();
        certifyRepoitory.getCertifyInfo(pin)
                .subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {

                    @Override
                    public void onErrorCompleted() {
                        // On failure all three panels are still initialised, with null.
                        dismissLoading();
                        certifyStep1Panel.init(null);
                        certifyAdeptPanel.init(null);
                        certifyLicensePanel.init(null);
                    }

                    @Override
                    public void onNext(DocCerInfoEntity docCerInfoEntity) {
                        dismissLoading();
                        updateTopTips(docCerInfoEntity);
                        mDocCerInfoEntity = docCerInfoEntity;
                        certifyStep1Panel.init(docCerInfoEntity);
                        certifyAdeptPanel.init(docCerInfoEntity);
                        // The license panel takes a converted form of the record from
                        // convertToLicenseStep, while the other two panels take the record itself.
                        certifyLicensePanel.init(docCerInfoEntity.convertToLicenseStep());
                        // The server gives practiceTime as epoch milliseconds in a string.
                        // Long.parseLong requires digits only, and the result is formatted in the
                        // device's default time zone. For example, "0" becomes 1970-01-01 in a UTC
                        // zone.
                        if (!TextUtils.isEmpty(docCerInfoEntity.practiceTime)) {
                            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
                            // 转为 yyyy-MM-dd
                            String time = fm.format(new Date(Long.parseLong(docCerInfoEntity.practiceTime)));
                            practiceTime = time;
                            // Uses the same text colour as a date picked in the dialog, so loaded
                            // and picked dates look alike.
                            dateChooser.setTextColor(Color.parseColor("#333d47"));
                            dateChooser.setText(time);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_license_date_arrow)
    void pickPracticeTime() {
        // With no stored date, the picker wheels start at the first of January thirty years before
        // the current year.
        int defYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
        int defMonth = 1;
        int defDay = 1;
        // A stored value splits on "-" into year, month and day. parseInt drops the leading zeros,
        // so month "07" becomes 7. The format of practiceTime guarantees three parts.
        if (!TextUtils.isEmpty(practiceTime) && !"请选择".equals(practiceTime)) {
            String[] param = practiceTime.split("-");
            defYear = Integer.parseInt(param[0]);
            defMonth = Integer.parseInt(param[1]);
            defDay = Integer.parseInt(param[2]);
        }
        DatePickerDialog dialog = new DatePickerDialog.Builder(getSupportFragmentManager())
                .startFrom(1900, 1, 1).setCallback(new DatePickerCallback() {
                    @Override
                    public void onDatePicked(int y, int m, int d) {
                        // Month and day are zero-padded so the text keeps the yyyy-MM-dd shape
                        // that the splitter above expects. For example, y=1990, m=3, d=9 gives
                        // "1990-03-09".
                        StringBuilder sb = new StringBuilder(y + "-");
                        if (m < 10) {
                            sb.append("0");
                        }
                        sb.append(m).append("-");
                        if (d < 10) {
                            sb.append("0");
                        }
                        sb.append(d);
                        practiceTime = sb.toString();
                        dateChooser.setTextColor(Color.parseColor("#333d47"));
                        dateChooser.setText(practiceTime);
                    }
                }).wheelTo(defYear, defMonth, defDay).create();
        dialog.show();
    }

    private DocCerInfoEntity mDocCerInfoEntity;

    @OnClick(R.id.certify_failde_btn)
    void repostOnfailed() {
        // The date check comes first, so the panels' verify calls run only once a date exists.
        if (TextUtils.isEmpty(practiceTime)) {
            ToastUtils.show(this, "请选择执业证书签发日期");
        } else if (certifyStep1Panel.verify() && certifyAdeptPanel.verify()
                && certifyLicensePanel.verify()) {
            showLoading("保存中...");
            // zip pairs the first result of each upload into the list [basicInfo, expertise], and
            // it errors if either upload errors. The license upload therefore depends on both
            // finishing.
            Observable.zip(certifyStep1Panel.getStep1O(), certifyAdeptPanel.getStep1O(),
                    new Func2<Boolean, Boolean, List<Boolean>>() {
                        @Override
                        public List<Boolean> call(Boolean aBoolean, Boolean aBoolean2) {
                            List<Boolean> bs = new ArrayList<>();
                            bs.add(aBoolean);
                            bs.add(aBoolean2);
                            return bs;
                        }
                    }).subscribe(new DefaultErrorHandlerSubscriber<List<Boolean>>() {
                        @Override
                        public void onErrorCompleted() {
                            dismissLoading();
                        }

                        @Override
                        public void onNext(List<Boolean> booleen) {
                            // The zip function always builds a list of two, so get(1) is within
                            // range whenever size is above zero.
                            if (booleen != null && booleen.size() > 0 && booleen.get(0)
                                    && booleen.get(1)) {
                                stepLicense();
                            }
                            dismissLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After the default error handling, a BusinessException's message is
                            // also shown as a toast.
                            super.onError(e);
                            if (e instanceof BusinessException) {
                                BusinessException e1 = (BusinessException) e;
                                ToastUtils.show(getApplicationContext(), e.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * Sends the license data with the yyyy-MM-dd practiceTime. A true result marks the
     * qualification state as in progress in DocStateHelper, opens the success screen with argument
     * 0 and closes this activity. A false result only dismisses loading.
     */
    private void stepLicense() {
        Subscription subscription = certifyLicensePanel.getStep2O(practiceTime).subscribe(
                new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            DocStateHelper.updateDocSingleState(
                                    DocStateHelper.POSITION_QUALIFICATION_STATUS,
                                    DocStateHelper.STATE_ING);
                            Navigater.gotoCertifyPostSuccess(getApplicationContext(), 0);
                            CertifyFailedRepostActivity.this.finish();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof BusinessException) {
                            BusinessException e1 = (BusinessException) e;
                            ToastUtils.show(getApplicationContext(), e.getMessage());
                        }
                    }
                });
        managerSubscription(subscription);
    }

    /**
     * Follows the same status rules as CertifyAdept's header. Status 0 or no record uses
     * certify_step_tips1, status 3 shows the reviewer's text and the end line, and other statuses
     * change nothing.
     */
    private void updateTopTips(DocCerInfoEntity docCerInfoEntity) {
        // 状态 0：未认证，3：认证失败
        if (docCerInfoEntity == null || docCerInfoEntity.qualificationStatus == null
                || docCerInfoEntity.qualificationStatus.shortValue() == 0) {
            title.setText(R.string.certify_step_title);
            tips.setText(R.string.certify_step_tips1);
        } else if (docCerInfoEntity.qualificationStatus.shortValue() == 3) {
            title.setText(R.string.certify_failed_title);
            tips.setText("" + docCerInfoEntity.examineContent);
            end.setVisibility(View.VISIBLE);
            end.setText(R.string.certify_failed_end);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_certify_failed;
    }

}
