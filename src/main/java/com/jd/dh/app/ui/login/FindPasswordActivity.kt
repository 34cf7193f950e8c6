/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code and submits it. The presenter makes the requests and calls back into the View
 * methods here. Those methods toggle the loading dialog, show toasts and update the code button.
 * Text-change streams keep the submit button enabled only while both fields are filled, and the
 * code button only while a phone number is present. Both subscriptions are handed to
 * addSubscription.
 */
package com.jd.dh.app.ui.login

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding.widget.RxTextView
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ToastUtils
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_find_pwd.*
import rx.Observable
import rx.Subscription

class FindPasswordActivity : BaseMvpActivity<FindPasswordContractor.Presenter, FindPasswordContractor.View>(), FindPasswordContractor.View {

    private var loginBtnSubscription: Subscription? = null
    private var codeEnableSubscription: Subscription? = null

    override fun generatePresenter(): FindPasswordContractor.Presenter? {
        return FindPasswordContractor.Presenter(this)
    }

    override fun initViews(savedInstanceState: Bundle?){
        ViewUtils.setBackButton(findViewById<ImageView>(R.id.ivBack))
        // Drops any earlier submit-state subscription before a new one is made, so a repeat run of
        // initViews still leaves one stream driving the button.
        loginBtnSubscription?.unsubscribe()
        // combineLatest recomputes on each edit of either field once both have emitted. RxTextView
        // emits the current text on subscribe, so the button starts in the right state. For
        // example, a filled phone field and an empty code field give a disabled button.
        loginBtnSubscription = Observable.combineLatest(RxTextView.textChanges(etPhoneNum), RxTextView.textChanges(etVerifyCode), { _, _ ->
            ViewHelper.allNotBlank(etPhoneNum, etVerifyCode)
        }).subscribe { ViewUtils.setEnabledWithAlpha(tvSubmit, it) }
        addSubscription(loginBtnSubscription)
        codeEnableSubscription = RxTextView.textChanges(etPhoneNum).map {
            ViewUtils.hasText(etPhoneNum)
        }.subscribe {
            ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, it)
        }
        addSubscription(codeEnableSubscription)
        tvSubmit.setOnClickListener { hostPresenter?.submit() }
        tvVerifyCodeCountDownTimer.setOnClickListener {
            hostPresenter?.getVerifyCode()
        }
    }

    override fun getLayoutId() = R.layout.activity_find_pwd

    override fun useDark(): Boolean = true

    override fun onStartCheckVerifyCode() {
        showLoadingDialog(false)
    }

    /**
     * Gives the presenter the field text through the View contract, as getVerifyCode does for the
     * code field.
     */
    override fun getPhoneNum(): String {
        return ViewUtils.textOf(etPhoneNum)
    }

    override fun getVerifyCode(): String {
        return ViewUtils.textOf(etVerifyCode)
    }

    override fun onStartGetVerifyCode() {
        // Disabled while the request runs so the code cannot be asked for twice.
        // onGetVerifyCodeFinish or onVerifyCodeLeft enables it again.
        ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, false)
    }

    override fun onGetVerifyCodeFinish(success: Boolean, errInfo: String?) {
        // The loading dialog is dismissed even when sending fails; in that case the request
        // button is enabled again (the error itself is shown by ErrorHandlingSubscriber).
        dismissLoadingDialog()
        if (success) {
            ToastUtils.showToast(R.string.verify_code_send_success)
            hostPresenter.let {
                it?.startCountDownTimer()
            }
        } else {
            ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, ViewUtils.hasText(etPhoneNum))
        }
    }

    override fun onCheckVerifyCodeFinish(success: Boolean, errInfo: String?) {
        dismissLoadingDialog()
        if (success) {
            hostPresenter.let {
                // The reset-password step is opened and this screen is finished, so going back
                // does not return here.
                it?.gotoResetPassword()
                finish()
            }
        } else {
            ToastUtils.showToast(R.string.verify_code_wrong)
        }
    }

    /**
     * At 0 or below, the button is enabled again with the send-again label. Otherwise it stays
     * disabled and shows the count, so left = 42 puts 42 into code_timer_left.
     */
    override fun onVerifyCodeLeft(left: Int) {
        ViewUtils.setEnabled(tvVerifyCodeCountDownTimer, left <= 0)
        if (left <= 0) {
            tvVerifyCodeCountDownTimer.setText(R.string.send_again)
        } else {
            tvVerifyCodeCountDownTimer.text = String.format(getString(R.string.code_timer_left), left)
        }
    }



}
