/*
 * Edits the doctor's welcome message. Setup finds the edit box, character counter and submit
 * button, binds listeners, and then fetches the profile. Like the profile page, the fetched
 * profile is stored in the AppConfig and Contants static fields and cached under the login pin.
 * The current message then fills the edit box with the cursor at its end and the keyboard shown.
 * Submitting trims the text and uploads it behind a loading indicator, then toasts and closes on
 * success.
 */
package com.jd.dh.app.ui.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginManager;
import com.jd.dh.app.utils.ClickUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber;
import com.jd.yz.R;

import jd.cdyjy.inquire.util.DateTimeUtils;

/**
 * 欢迎语编辑页面
 */

public class WelcomeMessageEditActivity extends BaseWhiteToolbarActivity {


    EditText welcomeEdit;
    YZDoctorRepository doctorRepository = new YZDoctorRepository();
    TextView currentSizeTv;
    TextView submitTv;

    @Override
    public void initContent(@Nullable Bundle savedInstanceState) {
        welcomeEdit = (EditText) findViewById(R.id.doctor_welcome_edit_et);
        currentSizeTv = (TextView) findViewById(R.id.welcome_current_size_tv);
        submitTv = (TextView) findViewById(R.id.welcome_message_submit_tx);
        // Listeners are bound before the load, so bindDocInfo's setText fires the watcher and the
        // counter shows the loaded message's length.
        bindListeners();
        loadDoctorInfo();

    }

    private void bindListeners() {
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Ignores rapid repeat taps so the message is not submitted twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                saveWelcomeMessage();
            }
        });


        welcomeEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter shows str.length(), counted in UTF-16 units. For example, "Hello"
            // displays "5" in the darker colour, and empty text displays "0" in the lighter
            // colour.
            @Override public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();

                   if(TextUtils.isEmpty(str)){
                       currentSizeTv.setTextColor(Color.parseColor("#FFBABABA"));
                       currentSizeTv.setText("0");
                   }else{
                       currentSizeTv.setTextColor(Color.parseColor("#FF262626"));
                       currentSizeTv.setText(String.valueOf(str.length()));
                   }
                }

            }
        });
    }

    private void loadDoctorInfo() {
        // Same profile query as the profile page. Each emitted item is cast to
        // DoctorBaseInfoResponse.
        addSubscription(doctorRepository.selectDoctorInfoByDoctorId(LoginManager.getDoctorId())
                .subscribe(new ErrorHandlingSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((DoctorBaseInfoResponse) o);
                    }

                    public void handleResponse(DoctorBaseInfoResponse docResponse) {
                        DocInfoEntity docInfoEntity = DocInfoEntity.convert(docResponse);
                        // Both static fields are replaced before the null check, so a null
                        // conversion clears them.
                        AppConfig.docInfo = docInfoEntity;
                        Contants.docInfo = docInfoEntity;
                        if (docInfoEntity != null) {
                            // Formats the practice time only when it is positive.
                            if(docInfoEntity.practiceTimeLong > 0) {
                                docInfoEntity.practiceTimeStr = DateTimeUtils.formatData(docInfoEntity.practiceTimeLong);
                            }
                            //缓存到本地
                            DoctorInfoCache.getInstance().save(WelcomeMessageEditActivity.this, LoginManager.getPin(), docInfoEntity);
                        }
                        //跟新UI
                        bindDocInfo(docInfoEntity);
                    }


                    @Override
                    public void onFinish() {
                        // Shows the load-failure toast whenever the subscriber calls onFinish.
                        ToastUtils.showMessage(WelcomeMessageEditActivity.this, "获取医生数据失败，请重试");
                    }
                })
        );
    }

    private void bindDocInfo(DocInfoEntity docInfoEntity) {

        if (docInfoEntity != null) {
            // A null or empty welcome message becomes "", so the edit box is never given null.
            String messageIntroduce = !TextUtils.isEmpty(docInfoEntity.welcomeMessage) ? docInfoEntity.welcomeMessage : "";
            welcomeEdit.setText(messageIntroduce);

            // Puts the cursor after the last character. The length matches the text just set, so
            // "Hi" puts the cursor at 2 and an empty message puts it at 0.
            welcomeEdit.setSelection(TextUtils.isEmpty(docInfoEntity.welcomeMessage) ? 0 : docInfoEntity.welcomeMessage.length());
            // The keyboard opens only after a non-null profile has loaded.
            ClickUtils.showKeyboard(welcomeEdit);
        }
    }

    /**
     * 保存欢迎语
     */
    public void saveWelcomeMessage() {
        // Leading and trailing spaces are dropped, so "  Hello " is sent as "Hello". Empty text is
        // sent as an empty string.
        String welcomeMessage = welcomeEdit.getText().toString().trim();
        showLoading("保存中...");
        addSubscription(doctorRepository.updateDoctorWelcomeMessage(welcomeMessage).subscribe(new DefaultErrorHandlerSubscriber<Object>() {
            // On error the loading indicator is dismissed and the page stays open with the text
            // intact, so the user can submit again.
            @Override public void onErrorCompleted() {
                Log.e("gt", "欢迎语保存失败");
                dismissLoading();
            }

            @Override public void onNext(Object data) {
                dismissLoading();
                ToastUtils.showMessage(WelcomeMessageEditActivity.this, "保存成功");
                // The page closes only after the update succeeds.
                finish();
            }
        }));
    }


    @Override public int getLayoutContentId() {
        return R.layout.activity_new_edit_welcome;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_new_goodat_edit;
    }




}
