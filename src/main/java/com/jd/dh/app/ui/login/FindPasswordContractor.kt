/*
 * Runs the find-password step: the presenter checks the phone number, asks the server for an SMS
 * code, drives a resend countdown, checks the code, and then opens the password-setting screen. It
 * reads input only through View getters and reports progress through View callbacks. Each callback
 * is reached through view(), so nothing is delivered once the view is gone. The request
 * subscriptions go to addDisposable. The countdown is kept in its own field.
 */
package com.jd.dh.app.ui.login

import com.jd.common.config.login.VerifyCodeConfig
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.BaseNoDataResponse
import com.jd.dh.app.ui.login.api.LoginRepository
import com.jd.dh.app.utils.RxHelper
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.utils.isMobile
import com.jd.yz.R
import rx.Subscription

class FindPasswordContractor {
    class Presenter(view: View) : BaseActivityPresenter<View>(view) {
        @JvmField
        var loginRepository = LoginRepository()
        /**
         * 倒计时
         */
        private var countDownDisposable: Subscription? = null

        /**
         * 请求验证码
         */
        fun getVerifyCode() {
            // view() can be null once the view has detached, and the method then does nothing.
            val view = view() ?: return
            val phoneNum = view.getPhoneNum()
            if (!phoneNum.isMobile()) {
                view.toast(R.string.phone_num_not_valid)
                return
            }
            // The view is told before the request is made, so it can show progress before any
            // result arrives.
            view.onStartGetVerifyCode()
            // sendValidCode can return null. The safe call then gives addDisposable a null
            // subscription and no callback ever fires.
            val subscription = loginRepository.sendValidCode(phoneNum)
                    ?.subscribe(object : ErrorHandlingSubscriber<BaseNoDataResponse>() {
                        override fun onNext(t: BaseNoDataResponse) {
                            this@Presenter.view()?.onGetVerifyCodeFinish(true)
                        }

                        override fun onFinish() {
                            this@Presenter.view()?.onGetVerifyCodeFinish(false)
                        }
                    })
            addDisposable(subscription)
        }

        /**
         * 倒计时
         */
        fun startCountDownTimer() {
            // Any running countdown is cancelled first, so two timers never both send ticks.
            // Calling this again restarts from the full VerifyCodeConfig length.
            countDownDisposable?.unsubscribe()
            // Each emitted value goes to onVerifyCodeLeft. This subscription is only replaced here
            // and is not passed to addDisposable.
            countDownDisposable =
                    RxHelper.countDownBySecond(VerifyCodeConfig.countDownSeconds())
                            .subscribe { view()?.onVerifyCodeLeft(it) }
        }

        /**
         * 校验验证码
         */
        fun submit() {
            val view = view() ?: return
            val phoneNum = view.getPhoneNum()
            // Blank input is checked before isMobile, so an empty field gets its own prompt
            // instead of the invalid-number one.
            if (phoneNum.isBlank()) {
                this.view()?.toast(R.string.pls_input_valid_phone)
                return
            }
            if (!phoneNum.isMobile()) {
                view.toast(R.string.phone_num_not_valid)
                return
            }
            val verifyCode = view.getVerifyCode()
            if (verifyCode.isBlank()) {
                view.toast(R.string.pls_input_verify_code)
                return
            }
            // If checkNetwork returns false, nothing is sent and the view gets no start or finish
            // callback.
            if (!view.checkNetwork(R.string.jd_health_network_error)) {
                return
            }
            view.onStartCheckVerifyCode()
            val subscription = loginRepository.checkResetPassword(phoneNum, verifyCode)
                    ?.subscribe(object : ErrorHandlingSubscriber<BaseNoDataResponse>() {
                        override fun onNext(t: BaseNoDataResponse) {
                            this@Presenter.view()?.onCheckVerifyCodeFinish(true)
                        }

                        override fun onFinish() {
                            this@Presenter.view()?.onCheckVerifyCodeFinish(false)
                        }
                    })

            addDisposable(subscription)
        }

        /**
         * 跳转至密码设置页面
         */
        fun gotoResetPassword() {
            val view = view() ?: return
            // The phone number and code are read from the view at call time, so edits made after a
            // successful check are what get passed on.
            Navigater.openSettingPassword(view.context(), view.getPhoneNum(), view.getVerifyCode())
        }
    }

    /**
     * Callbacks have empty defaults, so an implementer overrides only the ones it needs. The two
     * getters must be implemented.
     */
    interface View : IVerifyCodeView {

        fun onStartGetVerifyCode() {}

        /**
         * Both presenter paths call this without errInfo, so it stays null.
         */
        fun onGetVerifyCodeFinish(success: Boolean, errInfo: String? = null) {}

        fun onCheckVerifyCodeFinish(success: Boolean, errInfo: String? = null) {}

        fun onVerifyCodeLeft(left: Int) {}

        fun onStartCheckVerifyCode() {}

        fun getPhoneNum(): String
        fun getVerifyCode(): String
    }
}
