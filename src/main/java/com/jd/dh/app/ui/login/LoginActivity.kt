/*
 * A passive view: initViews only forwards taps to the presenter, and the presenter calls the on…
 * methods back to switch forms, run the verify code countdown and report login results. It reads
 * the inputs through the get… methods. Both login paths end in onLoginFinish, which closes the
 * loading dialog that onStartLogin opened.
 */
package com.jd.dh.app.ui.login

import android.os.Bundle
import android.view.View
import com.jd.dh.app.Navigater
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Sign-in screen: phone number and verify code, or account and password; LoginContractor does the
 * work. Opened from the splash it goes on to the main tabs, opened with canBack it returns to the
 * screen that opened it.
 */
class LoginActivity : BaseMvpActivity<LoginContractor.Presenter, LoginContractor.View>(), LoginContractor.View {

    companion object {
        /**
         * Boolean extra; when it is absent or false, a successful login opens the main tabs before
         * finishing.
         */
        const val EXTRA_CAN_BACK = "can_back"
    }

    override fun generatePresenter(): LoginContractor.Presenter? {
        return LoginContractor.Presenter(this)
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initViews(savedInstanceState: Bundle?) {
        tvLogin.setOnClickListener { hostPresenter?.login() }
        tvSwitchLoginType.setOnClickListener { hostPresenter?.toggleLoginType() }
        tvVerifyCodeCountDownTimer.setOnClickListener { hostPresenter?.fetchVerifyCode() }
        tvForgetPwd.setOnClickListener { hostPresenter?.forgetPassword() }
        tvUserProtocol.setOnClickListener { hostPresenter?.gotoUserProtocol() }
        tvPrivacyProtocol.setOnClickListener { hostPresenter?.gotoPrivicyProtocol() }
        // Asks the presenter for the verify code form as the starting one.
        hostPresenter?.gotoLoginByCode()
    }

    override fun onStartLogin() {
        showLoadingDialog(false)
    }

    override fun onSwitchToLoginByAccount() {
        llLoginByAccount.visibility = View.VISIBLE
        llLoginByCode.visibility = View.GONE
        tvSwitchLoginType.setText(R.string.login_by_verify_code)
    }

    override fun onSwitchToLoginByVerifyCode() {
        llLoginByAccount.visibility = View.GONE
        llLoginByCode.visibility = View.VISIBLE
        tvSwitchLoginType.setText(R.string.login_by_account)
    }

    override fun onStartGetVerifyCode() {
        // The send button stays disabled from the request until a failed send enables it again or
        // the countdown reaches zero.
        ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, false)
    }

    override fun onGetVerifyCodeFinish(success: Boolean, errInfo: String?) {
        if (success) {
            ToastUtils.showToast(R.string.verify_code_send_success)
            // On success the button stays disabled and the presenter's countdown takes over
            // through onVerifyCodeLeft.
            hostPresenter?.startCountDownTimer()
        } else {
            ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, true)
        }
    }

    override fun onVerifyCodeLeft(left: Int) {
        // Enabled only at 0 or below; e.g. left 45 shows the timer text with 45 and keeps the
        // button off, while left 0 brings back the resend label.
        ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, left <= 0)
        if (left <= 0) {
            tvVerifyCodeCountDownTimer.setText(R.string.send_again)
        } else {
            tvVerifyCodeCountDownTimer.text = String.format(getString(R.string.code_timer_left), left)
        }
    }

    override fun onLoginByCodeFinish(success: Boolean, errInfo: String?) {
        onLoginFinish(success)
    }

    override fun onLoginByAccountFinish(success: Boolean, errInfo: String?) {
        onLoginFinish(success)
    }

    // A failed login only closes the loading dialog and keeps the screen open; errInfo is not
    // shown here.
    private fun onLoginFinish(success: Boolean) {
        dismissLoadingDialog()
        if (success) {
            if (!intent.getBooleanExtra(EXTRA_CAN_BACK, false)) {
                Navigater.gotoMainTab(this, 0)
            }
            finish()
        }
    }

    // Each getter reads its field when the presenter asks, so the value is what is in the field at
    // that moment.
    override fun getAccount(): String = ViewUtils.textOf(etAccount)

    override fun getPwd(): String = ViewUtils.textOf(etPwd)

    override fun getVerifyCode(): String = ViewUtils.textOf(etVerifyCode)

    override fun getPhoneNum(): String = ViewUtils.textOf(etPhoneNum)
}
