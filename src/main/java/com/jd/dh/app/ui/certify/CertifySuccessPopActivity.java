/*
 * Shows an edit page for a certified doctor to enter a specialty, an introduction and a
 * consultation price, and to save them. init binds the views, injects docRepository, sets up the
 * header, the length counters and the text watchers, and then loads the stored values with
 * getExtendInfo to fill the fields. The watchers set three flags, and checkEbtn combines them to
 * enable the save button. onPost checks that the price is between 1 and 600 and sends
 * saveExtendInfo; on a true reply it moves to the bank card page. Both the system back key and
 * toolbar back are turned off.
 */
package com.jd.dh.app.ui.certify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CountedEditText;
import com.jd.yz.R;

import java.math.BigDecimal;

import javax.inject.Inject;

import rx.Subscription;

/**
 * 医生实名认证跳转页
 */

public class CertifySuccessPopActivity extends BaseWhiteToolbarActivity{
    @BindView(R.id.certify_success_pop_btn)
    Button postBtn;
    @BindView(R.id.certify_success_pop_header)
    View headerBg;
    @BindView(R.id.certify_step1_title)
    TextView title;
    @BindView(R.id.certify_step1_tips)
    TextView tips;
    @BindView(R.id.mine_edit_goodat_goodat_counter)
    TextView goodatCounter;
    @BindView(R.id.mine_edit_goodat_des_counter)
    TextView desCounter;
    @BindView(R.id.mine_edit_goodat_goodat)
    CountedEditText goodat;
    @BindView(R.id.mine_edit_goodat_des)
    CountedEditText des;
    @BindView(R.id.mine_set_price)
    EditText priceEt;

    @Inject
    DocRepository docRepository;

    /**
     * Readiness flags for price, specialty and introduction, written only by the text watchers and
     * read by checkEbtn.
     */
    boolean priceIsE;
    boolean goodatIsE;
    boolean desIsE;

    /**
     * Copies the pin and the trimmed texts into a new DocSaveExtendInfo. If the trimmed price is
     * empty, nothing is sent and no message is shown.
     */
    @OnClick(R.id.certify_success_pop_btn)
    void onPost(){
        DocSaveExtendInfo saveExtendInfo = new DocSaveExtendInfo();
        saveExtendInfo.pin = LoginSession.getPin();
        saveExtendInfo.adept = goodat.getText().toString().trim();
        saveExtendInfo.introduction = des.getText().toString().trim();
        if(!TextUtils.isEmpty(priceEt.getText().toString().trim())){
            // Text that is not a plain decimal, such as a lone ".", gets the range message and
            // nothing is saved.
            BigDecimal price;
            try {
                price = new BigDecimal(priceEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "问诊价格范围需在¥1.00 - ¥600.00之内");
                return;
            }
            // The bounds are inclusive and compared as floats: 1, 1.00 and 600 pass, while 0.99
            // and 600.5 fail and show the range message.
            if (!(price.floatValue() < 1.0F) && !(price.floatValue() > 600.0F)) {
                saveExtendInfo.diagPrice = price;
                showLoading("保存中...");
                // Both callbacks dismiss the loader, so on an error or a false reply the page
                // stays open with its input intact.
                docRepository.saveExtendInfo(saveExtendInfo).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onErrorCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a true reply shows the success toast and navigates away; false only
                        // hides the loader.
                        if (aBoolean) {
                            ToastUtils.show(CertifySuccessPopActivity.this, "保存成功");
                            Navigater.gotoMyBankCardWithHead(CertifySuccessPopActivity.this);
                        }
                        dismissLoading();
                    }
                });
            } else {
                ToastUtils.show(this, "问诊价格范围需在¥1.00 - ¥600.00之内");
            }
        }
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_certify_success_pop;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding and injection must come first, because initHeader and setCounter use the bound
        // views and initData needs docRepository.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        initHeader();
        goodat.setCounter(goodatCounter,100);
        des.setCounter(desCounter,200);
        // The watchers are added before initData, so server values written by setText also set the
        // flags and can enable the button.
        initListeners();
        initData();
    }

    private void initData() {
        // onErrorCompleted does nothing here, so on failure the fields stay empty and the button
        // stays disabled.
        Subscription subscription = docRepository.getExtendInfo(LoginSession.getPin()).subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                rendererView(docSaveExtendInfo);
            }
        });
        managerSubscription(subscription);
    }

    /**
     * Fills only the fields whose stored value is non-empty or non-null, so an empty value leaves
     * whatever the field holds. The price appears as BigDecimal.toString gives it, for example
     * 88.00 stays 88.00.
     */
    private void rendererView(DocSaveExtendInfo docSaveExtendInfo) {
        if(!TextUtils.isEmpty(docSaveExtendInfo.adept)){
            goodat.setText(docSaveExtendInfo.adept);
        }
        if(!TextUtils.isEmpty(docSaveExtendInfo.introduction)){
            des.setText(docSaveExtendInfo.introduction);
        }
        if(docSaveExtendInfo.diagPrice != null && !TextUtils.isEmpty(docSaveExtendInfo.diagPrice.toString())) {
            priceEt.setText(docSaveExtendInfo.diagPrice.toString());
        }
    }

    /**
     * The button is enabled only when all three flags are true, and disabled as soon as any one
     * turns false.
     */
    private void checkEbtn(){
        if(priceIsE && goodatIsE && desIsE){
            postBtn.setEnabled(true);
        }else{
            postBtn.setEnabled(false);
        }
    }

    private void initListeners(){
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any length of one or more counts here, even spaces only. So "   " sets priceIsE,
                // but onPost trims it to empty and saves nothing.
                int length=s.length();
                if(length>=1){
                    priceIsE = true;
                }else{
                    priceIsE = false;
                }
                checkEbtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        goodat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least 10 characters after trimming; for example "  abcdefghi  " trims
                // to 9, so goodatIsE stays false.
                if(s.toString().trim().length()>=10){
                    goodatIsE = true;
                }else{
                    goodatIsE = false;
                }
                checkEbtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 10-character rule after trimming as the specialty field.
                if(s.toString().trim().length()>=10){
                    desIsE=true;
                }else{
                    desIsE=false;
                }
                checkEbtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected boolean isCanGoBack() {
        return false;
    }
    @Override
    protected int toolbarTitleRes() {
        return R.string.title_certify_success_pop;
    }

    /**
     * Reuses the step-1 title and tips views, giving them the success texts and a success header
     * background.
     */
    private void initHeader(){
        headerBg.setBackgroundResource(R.drawable.certify_step_success_header_bg);
        title.setText(R.string.certify_success_title);
        tips.setText(R.string.certify_success_tips);
    }

    // Back navigation is disabled on this page.
    @Override
    public void onBackPressed() {
    }
}
