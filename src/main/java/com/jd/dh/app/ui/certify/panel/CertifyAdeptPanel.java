/*
 * Backs a form section with two counted text fields and enables a shared next button only when
 * both fields hold at least STR_MIN_LENGTH trimmed characters and any linked ICheckE also passes.
 * Views are bound through CertifyAdeptPanel_ViewBinding, and the constructor injects the
 * repositories. The host then calls setCheckBtn, initView, initListeners and init, making sure
 * next is set before any check runs. The watchers keep goodAtIsE and desIsE current on each edit
 * and set isUpdated, while verify reapplies the same rules on demand with optional toasts.
 * getStep1O copies the pin and the trimmed texts into step1Data and returns the repository's save
 * Observable.
 */
package com.jd.dh.app.ui.certify.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.login.LoginSession;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.CountedEditText;
import com.jd.yz.R;

import javax.inject.Inject;

import rx.Observable;

/**
 * @ 擅长与简介-panel
 */
public class CertifyAdeptPanel implements ICheckE{
    /**
     * Minimum trimmed length shared by the watchers and verify; for example, 9 non-space
     * characters fail and 10 pass.
     */
    public static final int STR_MIN_LENGTH = 10;
    Context context;
    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;
    @BindView(R.id.mine_edit_goodat_goodat)
    CountedEditText goodAtEd;
    @BindView(R.id.mine_edit_goodat_des)
    CountedEditText des;
    @BindView(R.id.mine_edit_goodat_goodat_counter)
    TextView goodAtCounter;
    @BindView(R.id.mine_edit_goodat_des_counter)
    TextView desCounter;
    @BindView(R.id.goodat_tip_tv)
    TextView getGoodAtTipTv;
    /**
     * Per-field pass flags; both start false, so next stays disabled until a watcher, initData or
     * initE sets them.
     */
    boolean goodAtIsE;
    boolean desIsE;
    /**
     * Dereferenced by checkBtnable without a null test, so setCheckBtn must run first.
     */
    Button next;
    /**
     * Optional second check; when it is null, only this panel's flags decide.
     */
    private ICheckE iCheckE;

    DocCerStep1Entity step1Data;
    private boolean isUpdated;

    /**
     * Writes the current trimmed text into step1Data and returns that same object, so init must
     * have run first.
     */
    public DocCerStep1Entity getStep1Data() {
        step1Data.adept = goodAtEd.getText().toString().trim();
        step1Data.introduction = des.getText().toString().trim();
        return step1Data;
    }
    /**
     * Both fields passing while the linked check fails still leaves next disabled.
     */
    private void checkBtnable(){
        if(isE() && (iCheckE == null || iCheckE.checkIsE())){
            next.setEnabled(true);
        }else{
            next.setEnabled(false);
        }
    }
    public void setOtherCheckE(ICheckE iCheckE){
        this.iCheckE = iCheckE;
    }
    public void setCheckBtn(Button btn){
        this.next = btn;
    }
    public boolean isUpdated(){
        return isUpdated;
    }
    private boolean isE() {
        return goodAtIsE && desIsE;
    }
    /**
     * Sets both flags without rechecking the text; it is only called after verify(false) has
     * passed.
     */
    private void initE(){
        goodAtIsE = true;
        desIsE = true;
    }

    @Override
    public boolean checkIsE() {
        return isE();
    }

    public void initView(){
        // Attaches each counter TextView to its field, with 100 for the first field and 200 for
        // the second.
        goodAtEd.setCounter(goodAtCounter, 100);
        des.setCounter(desCounter, 200);
        getGoodAtTipTv.setText(R.string.goodat_tip);

    }

    public void initListeners(){
        goodAtEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change marks the panel updated before the length test.
                isUpdated = true;
                // Trims before measuring, so "   abc   " counts as 3 characters and fails.
                if (s.toString().trim().length() < STR_MIN_LENGTH) {
                    goodAtIsE = false;
                } else {
                    goodAtIsE = true;
                }
                // Re-evaluates next after every change so the button follows the latest text.
                checkBtnable();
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
                // Applies the same rule to the second field's text.
                isUpdated = true;
                if (s.toString().trim().length() < STR_MIN_LENGTH) {
                    desIsE = false;
                } else {
                    desIsE = true;
                }
                checkBtnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public CertifyAdeptPanel(Context context) {
        this.context = context;
        // Fills the @Inject repositories, so they are usable as soon as the constructor returns.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }
    public void init(DocCerStep1Entity entity){
        // A null entity gets an empty DocCerStep1Entity so later getters have an object to write
        // into; fields and flags stay as they are.
        if(null == entity){
            ///没有的话 那么 给一个空
            step1Data = new DocCerStep1Entity();
        }else{
            step1Data = entity;
            // Prefills the fields, then sets both flags and refreshes next only if the text passes
            // verify without toasts.
            initData();
            if(verify(false)){
                initE();
                checkBtnable();
            }
        }
    }
    public String getGoodatStr(){
        return goodAtEd.getText().toString().trim();
    }

    public String getDesStr(){
        return des.getText().toString().trim();
    }

    public Observable<Boolean> getStep1O(){
        // Stamps the login pin and the current trimmed texts into step1Data just before handing it
        // to saveQualifyExtendInfo.
        step1Data.pin = LoginSession.getPin();
        step1Data.adept = getGoodatStr();
        step1Data.introduction = getDesStr();
        return certifyRepository.saveQualifyExtendInfo(step1Data);
    }

    private void initData(){
        // Empty saved values are skipped, leaving that field's text and flag untouched.
        if(!TextUtils.isEmpty(step1Data.adept)){
            goodAtEd.setText(step1Data.adept);
            goodAtIsE = true;
        }
        if(!TextUtils.isEmpty(step1Data.introduction)){
            des.setText(step1Data.introduction);
            desIsE = true;
        }
    }

    /**
     * Emptiness is checked first, so an empty field gets the content toast rather than the length
     * toast; "abc" fails the length rule, whose message is formatted with STR_MIN_LENGTH.
     */
    public boolean verify(boolean showToast) {
        boolean verifyResult = true;
        String goodAtStr = getGoodatStr();
        String desStr = getDesStr();
        if (TextUtils.isEmpty(goodAtStr) || TextUtils.isEmpty(desStr)) {
            verifyResult = false;
            if (showToast) {
                ToastUtils.show(context, R.string.app_goodAt_input_content_tip);
            }
        } else if (goodAtStr.length() < STR_MIN_LENGTH || desStr.length()<STR_MIN_LENGTH) {
            verifyResult = false;
            if (showToast) {
                ToastUtils.show(context, context.getString(R.string.app_goodAt_input_length_tip, STR_MIN_LENGTH));
            }
        }
        return verifyResult;
    }

    /**
     * Variant that always shows a toast on failure.
     */
    public boolean verify(){
        return verify(true);
    }
}
