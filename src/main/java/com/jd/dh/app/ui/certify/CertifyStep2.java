/*
 * Runs the second certification screen. It collects the practice-certificate issue date and
 * agreement consent alongside the form held by CertifyStep2Panel. init injects the repositories,
 * binds the activity and the panel to one layout, and fetches the saved certification info. Status
 * 1 jumps to the success popup and closes this screen. Status 3 shows the failure reason and
 * prefills the form, date and checkbox. Any other result starts a blank form. The date picker
 * writes licenseDate, the checkbox feeds the panel's acceptE, and submit sends the panel data with
 * licenseDate, opening the post-success screen on a true result.
 */
package com.jd.dh.app.ui.certify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.statistics.StatisticsEngine;
import com.jd.yz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerCallback;
import jd.cdyjy.inquire.ui.widget.datePicker.DatePickerDialog;

import rx.Subscription;

/**
 * 代表第二步界面
 */
public class CertifyStep2 extends BaseForResultActivity {

    @BindView(R.id.certify_step1_title)
    TextView title;

    @BindView(R.id.certify_step1_tips)
    TextView tips;

    //药师失败的提示 显示原因等
    @BindView(R.id.certify_step1_end)
    TextView end;

    @BindView(R.id.certify_step2_next)
    Button nextBtn;

    @BindView(R.id.certify_step2_agreement)
    TextView agreement;

    @BindView(R.id.certify_step2_accept_cb)
    CheckBox checkBox;

    /**
     * HTML for an underlined, colored agreement title, rendered into agreement with Html.fromHtml
     * at the end of init.
     */
    String agreementLink = "<u><font  color=\"#003500\">" + "《京东互联网医院使用协议》" + "</font></u>";

    CertifyStep2Panel certifyStep2Panel;

    @BindView(R.id.tv_license_date_content)
    TextView dateChooser;
    /**
     * Stored as yyyy-MM-dd text, for example 2005-03-07. It stays null until the user picks a date
     * or the form is prefilled, and postStep2 refuses to submit while it is empty.
     */
    private String licenseDate = null;

    @Inject
    CommonRepository commonRepository;

    @Inject
    CertifyRepository certifyRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_qualify_step_2;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        // The panel must exist before the second bind so that its annotated views can be filled
        // from this activity's layout.
        certifyStep2Panel = new CertifyStep2Panel(this);
        ButterKnife.bind(this);
        ButterKnife.bind(certifyStep2Panel, this);

        initHeader();
        // nextBtn is set by the first bind, so this call must come after it.
        certifyStep2Panel.setCheckBtn(nextBtn);

        //1、拉取数据 初始化panel
        showLoading("加载中...");
        Subscription subscription = certifyRepository.getCertifyInfo(LoginSession.getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
            @Override
            public void onErrorCompleted() {
                dismissLoading();
                // A load failure still initializes an empty form so the user can fill it in.
                certifyStep2Panel.init(null);
            }

            @Override
            public void onNext(DocCerInfoEntity docCerInfoEntity) {
                dismissLoading();
                // A missing entity and a missing status both get the defaults. Unknown statuses
                // get the same defaults in the final else branch.
                if (docCerInfoEntity == null || docCerInfoEntity.qualificationStatus == null) {
                    // 默认的
                    title.setText(R.string.certify_step_title);
                    tips.setText(R.string.certify_step_tips1);
                    certifyStep2Panel.init(null);
                } else if (docCerInfoEntity.qualificationStatus == 3) {//审核失败的药师 必须重新填写资料

                    title.setText(R.string.certify_failed_title);
                    tips.setText(docCerInfoEntity.examineContent);

                    end.setVisibility(View.VISIBLE);
                    end.setText(R.string.certify_failed_end);

                    // Failed applicants must fill the form again, so it is prefilled from
                    // convertToStep2 of the stored data.
                    certifyStep2Panel.init(docCerInfoEntity.convertToStep2());

                    if (!TextUtils.isEmpty(docCerInfoEntity.practiceTime)) {
                        // practiceTime is parsed as epoch milliseconds and formatted with the
                        // default time zone. A non-numeric value throws NumberFormatException
                        // here.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(docCerInfoEntity.practiceTime)));
                        licenseDate = date;
                        dateChooser.setTextColor(Color.parseColor("#333d47"));
                        dateChooser.setText(date);
                    }

                    // The consent checkbox starts checked on the prefilled form.
                    checkBox.setChecked(true);

                } else if (docCerInfoEntity.qualificationStatus == 1) {

                    // Status 1 skips this form entirely: the success popup opens and this screen
                    // closes.
                    Navigater.gotoCertifySuccessPop(CertifyStep2.this);
                    finish();

                } else {
                    //默认的
                    title.setText(R.string.certify_step_title);
                    tips.setText(R.string.certify_step_tips1);
                    certifyStep2Panel.init(null);
                }

            }
        });
        managerSubscription(subscription);

        // The listener is attached after the fetch is started. From then on, every change to the
        // check state reaches the panel.
        initListeners();

        agreement.setText(Html.fromHtml(agreementLink));
    }

    private void initHeader() {
    }

    private void initListeners() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Copies the checkbox state into the panel, then lets the panel re-evaluate
                // whether its button is enabled.
                certifyStep2Panel.acceptE = b;
                certifyStep2Panel.checkBtnable();
            }
        });
    }

    @OnClick(R.id.tv_license_date_content)
    void pickPracticeTime() {

        // With no chosen date, the picker wheel opens on January 1 of the year thirty years before
        // the current one.
        int defYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
        int defMonth = 1;
        int defDay = 1;

        // The placeholder text is treated like an empty value. Otherwise licenseDate is split on
        // dashes, so 2005-03-07 becomes year 2005, month 3 and day 7. A value without three
        // numeric parts would throw.
        if (!TextUtils.isEmpty(licenseDate) && !"请选择".equals(licenseDate)) {
            String[] param = licenseDate.split("-");

            defYear = Integer.parseInt(param[0]);
            defMonth = Integer.parseInt(param[1]);
            defDay = Integer.parseInt(param[2]);
        }

        // Selectable years start at 1900.
        DatePickerDialog timePicker = new DatePickerDialog.Builder(getSupportFragmentManager())
                .startFrom(1900, 1, 1)
                .setCallback(new DatePickerCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        StringBuilder sb = new StringBuilder(year + "-");

                        // Month and day are zero-padded so the text matches the yyyy-MM-dd form
                        // parsed above. For example, year 2005, month 3 and day 7 become
                        // 2005-03-07.
                        if (month < 10) {
                            sb.append("0");
                        }

                        sb.append(month).append("-");

                        if (day < 10) {
                            sb.append("0");
                        }

                        sb.append(day);

                        licenseDate = sb.toString();

                        dateChooser.setTextColor(Color.parseColor("#333d47"));
                        dateChooser.setText(licenseDate);

                    }
                })
                .wheelTo(defYear, defMonth, defDay)
                .create();

        timePicker.show();
    }

    @OnClick(R.id.certify_step2_submit)
    void postStep2() {
        // Only the date is checked here. The rest of the form goes straight to the panel's
        // getStep2O observable.
        if (TextUtils.isEmpty(licenseDate)) {
            ToastUtils.show(CertifyStep2.this, "请选择执业证书签发日期");
        } else {
            showLoading("图片压缩上传中，请稍候...");
            Subscription subscription = certifyStep2Panel.getStep2O(licenseDate).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // On a true result the post-success screen opens and this one closes. A false
                    // result keeps the user here. Loading is dismissed in both cases.
                    if (aBoolean) {
                        Navigater.gotoCertifyPostSuccess(CertifyStep2.this, 0);
                        finish();
                    }
                    dismissLoading();
                }
            });
            managerSubscription(subscription);
            // The save event is tracked only when a date was present and the upload was started.
            StatisticsEngine.trackSimpleEvent(CertifyStep2.this, "Qualification_Save");
        }
    }

    @OnClick(R.id.certify_step2_agreement)
    public void onClickAgreement() {
        Navigater.gotoDocAgreement(this);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_title;
    }

}
