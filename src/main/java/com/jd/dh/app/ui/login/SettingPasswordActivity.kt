/*
 * Screen where the user sets a new password after the code has been checked. The phone number and
 * code arrive as intent extras and are handed to the presenter through the getters. Submit is
 * enabled only while both password fields are non-blank. After the presenter reports success,
 * resetPasswordSuccess switches the screen to a success state, and back, the back arrow and the
 * button all lead to login.
 */
package com.jd.dh.app.ui.login

import android.os.Bundle
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_set_login_pwd.*
import rx.Observable
import rx.functions.Func2

class SettingPasswordActivity : BaseMvpActivity<SettingPasswordContractor.Presenter, SettingPasswordContractor.View>(), SettingPasswordContractor.View {
    /**
     * This flag becomes true only in onSettingPasswordFinish. It decides where back navigation
     * goes.
     */
    private var resetPasswordSuccess = false
    private var phoneNum = ""
    private var verifyCode = ""

    override fun generatePresenter(): SettingPasswordContractor.Presenter? {
        return SettingPasswordContractor.Presenter(this)
    }

    override fun beforeInitViews() {
        // A missing extra becomes an empty string, so the getters never return null.
        phoneNum = intent.getStringExtra("phone_num") ?: ""
        verifyCode = intent.getStringExtra("verify_code") ?: ""
        super.beforeInitViews()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        onReady()
        ivBack.setOnClickListener {
            finishOrGotoLogin()
        }
        ViewUtils.bindPasswordVisibility(ivNewPasswordVisibility, etNewPassword)
        ViewUtils.bindPasswordVisibility(ivPasswordVisibilityAgain, etNewPasswordAgain)
        // The combiner ignores the emitted text and re-reads both views. combineLatest emits only
        // after each field has produced a value, and textChanges emits the current text when
        // subscribed, so the button state is set right away.
        addSubscription(Observable.combineLatest(RxTextView.textChanges(etNewPassword),
            RxTextView.textChanges(etNewPasswordAgain), Func2<CharSequence, CharSequence, Boolean> { _, _ ->
            ViewHelper.allNotBlank(etNewPassword, etNewPasswordAgain)
        }).subscribe { allFilled ->
            ViewUtils.setEnabledWithAlpha(tvSubmit, allFilled)
        })
        tvSubmit.setOnClickListener {
            hostPresenter?.submit()
        }
    }

    /**
     * After success the arrow opens login without calling finish. Before success it just closes
     * this screen.
     */
    private fun finishOrGotoLogin() {
        if (resetPasswordSuccess) {
            hostPresenter?.gotoLogin()
        } else {
            finish()
        }
    }

    override fun getPhoneNum(): String {
        return phoneNum
    }

    override fun getVerifyCode(): String {
        return verifyCode
    }

    override fun getNewPwd(): String {
        return ViewUtils.getInputText(etNewPassword)
    }

    override fun getNewPwdAgain(): String {
        return ViewUtils.getInputText(etNewPasswordAgain)
    }

    override fun onStartSettingPwd() {
        showLoadingDialog(false)
    }

    /**
     * On success the form is hidden, the success text is shown, and the submit button becomes a
     * login button.
     */
    override fun onSettingPasswordFinish(success: Boolean, errInfo: String?) {
        dismissLoadingDialog()
        if (success) {
            resetPasswordSuccess = true
            toast(R.string.pwd_setting_success)

            ViewUtils.hide(llSettingPwd)

            ViewUtils.show(tvSettingSuccess)
            // The button is enabled explicitly, because it now serves as the login button whatever
            // the password fields contain.
            ViewUtils.setEnable(tvSubmit)
            tvSubmit.setText(R.string.login_now)
            // This replaces the submit listener, so presenter.submit is not called again after
            // success.
            tvSubmit.setOnClickListener {
                hostPresenter?.gotoLogin()
                finish()
            }
        } else {
            // The fallback text is used when the presenter gives no errInfo.
            toast(errInfo ?: "密码设置失败")
        }
    }

    /**
     * Mirrors finishOrGotoLogin. Before success the default back behaviour applies.
     */
    override fun onBackPressed() {
        if (resetPasswordSuccess) {
            hostPresenter?.gotoLogin()
        } else {
            super.onBackPressed()
        }
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_login_pwd
    }
}
