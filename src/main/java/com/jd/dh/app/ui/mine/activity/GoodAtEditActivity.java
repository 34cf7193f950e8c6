/*
 * Edits the doctor's specialty text and personal introduction. init wires the listeners and then
 * fetches the doctor's info by id. The response is converted to a DocInfoEntity, stored as
 * AppConfig.doctorInfo, cached under the login pin, and copied into both fields. Two text watchers
 * keep a live character counter for each field. Submitting requires both fields to be non-empty
 * after trimming, sends both to the server with no avatar, and closes the screen when the server
 * returns true.
 */
package com.jd.dh.app.ui.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.yz.bean.response.DoctorBaseInfoResponse;
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository;
import com.jd.dh.app.common.DoctorInfoCache;
import com.jd.dh.app.config.AppConfig;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.DateTimeUtils;

public class GoodAtEditActivity extends BaseWhiteToolbarActivity {

    EditText goodAtEdit;
    TextView goodAtCountView;
    EditText introEdit;
    TextView introCountView;
    TextView submitButton;

    YZDoctorRepository repository = new YZDoctorRepository();

    @Override
    public void init(@Nullable Bundle arg0) {
        goodAtEdit = (EditText) findViewById(R.id.doctor_good_edit_et);
        goodAtCountView = (TextView) findViewById(R.id.good_current_size_tv);
        introEdit = (EditText) findViewById(R.id.doctor_info_edit_et);
        introCountView = (TextView) findViewById(R.id.info_current_size_tv);
        submitButton = (TextView) findViewById(R.id.submit_tx);

        // The watchers are attached before loading, so the setText calls in fillDoctorInfo fire
        // them and the counters show the lengths of the loaded text.
        setupListeners();
        loadDoctorInfo();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_new_edit_goodat;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_new_goodat_edit;
    }

    private void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                saveDoctorInfo();
            }
        });

        goodAtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows "0" in light grey; otherwise the counter shows the
                // untrimmed length in dark text, so "头痛" gives "2".
                if (s != null) {
                    String adept = s.toString();

                    if (TextUtils.isEmpty(adept)) {
                        goodAtCountView.setTextColor(Color.parseColor("#FFBABABA"));
                        goodAtCountView.setText("0");
                    } else {
                        goodAtCountView.setTextColor(Color.parseColor("#FF262626"));
                        goodAtCountView.setText(String.valueOf(adept.length()));
                    }
                }
            }
        });

        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works the same way as the specialty counter, but for the introduction field.
                if (s != null) {
                    String adept = s.toString();

                    if (TextUtils.isEmpty(adept)) {
                        introCountView.setTextColor(Color.parseColor("#FFBABABA"));
                        introCountView.setText("0");
                    } else {
                        introCountView.setTextColor(Color.parseColor("#FF262626"));
                        introCountView.setText(String.valueOf(adept.length()));
                    }
                }
            }
        });
    }

    private void loadDoctorInfo()
    {
        addSubscription(repository.selectDoctorInfoByDoctorId(LoginManager.getDoctorId())
                .subscribe(new ErrorHandlingSubscriber<DoctorBaseInfoResponse>() {

                    @Override
                    public void onNext(DoctorBaseInfoResponse info) {


                        // The converted entity may be null, and the shared AppConfig.doctorInfo is
                        // overwritten even then. Only a non-null entity is cached.
                        DocInfoEntity myself = DocInfoEntity.convert(info);

                        AppConfig.doctorInfo = myself;

                        if (myself != null) {
                            // Only a positive practice time is formatted into a display string;
                            // zero or negative values leave practiceTimeStr untouched.
                            if (myself.practiceTimeLong > 0) {
                                myself.practiceTimeStr = DateTimeUtils.formatData(myself.practiceTimeLong);
                            }
                            DoctorInfoCache.getInstance().save(GoodAtEditActivity.this, LoginManager.getPin(), myself);
                        }

                        fillDoctorInfo(myself);
                    }

                    @Override
                    public void onFinish() {
                        ToastUtils.showToast(GoodAtEditActivity.this, "获取医生数据失败，请重试");

                    }
                })
        );
    }

    private void fillDoctorInfo(DocInfoEntity entity) {
        if (entity != null) {
            // Null or empty values become "", and the cursor goes to the end of the specialty
            // text, for example position 4 for a four-character value, before the keyboard opens
            // on that field.
            goodAtEdit.setText(TextUtils.isEmpty(entity.adept) ? "" : entity.adept);
            introEdit.setText(TextUtils.isEmpty(entity.introduction) ? "" : entity.introduction);
            goodAtEdit.setSelection(TextUtils.isEmpty(entity.adept) ? 0 : entity.adept.length());

            ClickUtils.showSoftInput(goodAtEdit);
        }
    }

    public void saveDoctorInfo() {
        // Both values are trimmed, so a field holding only spaces counts as empty and fails the
        // checks below.
        String adept = goodAtEdit.getText().toString().trim();
        String introLuction = introEdit.getText().toString().trim();

        if (TextUtils.isEmpty(adept)) {
            ToastUtils.showToast(this, "请填写擅长领域");
            return;
        }

        if (TextUtils.isEmpty(introLuction)) {
            ToastUtils.showToast(this, "请填写个人简介");
            return;
        }

        showLoading("保存中...");
        // The avatar argument is null, so only the specialty and introduction are sent.
        addSubscription(repository.updateBasedataDoctorInfo(null, adept, introLuction)
        .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {

            @Override
            public void onNext(Boolean result) {
                dismissLoading();
                // A false result dismisses the loading indicator but keeps the screen open and
                // shows no message.
                if (result) {
                    ToastUtils.showToast(GoodAtEditActivity.this, "保存成功");
                    finish();
                }
            }

            @Override
            public void onErrorCompleted() {
                dismissLoading();
            }
        }));
    }

}
