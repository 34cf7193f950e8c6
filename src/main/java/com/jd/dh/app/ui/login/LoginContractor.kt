/*
 * Login screen contract: the View exposes the typed input and receives progress and result
 * callbacks, and the Presenter drives either password login or SMS verify-code login. Each action
 * pulls its input from the view's getters, calls a LoginRepository observable and subscribes with
 * an ErrorHandlingSubscriber whose callbacks report back to the view. A successful login stores
 * the entered account and the returned user through LoginManager before notifying the view.
 * Request subscriptions go through addDisposable, while the verify-code countdown is held in its
 * own field and cancelled when it restarts or in onDetach. The isLoginByAccount flag picks which
 * login path login() runs.
 */
package com.jd.dh.app.ui.login

import com.jd.common.config.login.VerifyCodeConfig
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.BaseNoDataResponse
import com.jd.dh.app.ui.login.api.LoginRepository
import com.jd.dh.app.ui.login.api.UserInfo
import com.jd.dh.app.utils.RxHelper
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.utils.isMobile
import com.jd.yz.R
import rx.Subscription

class LoginContractor {

    /**
     * Methods with default bodies are optional for a screen, so one that never shows a code
     * countdown need not override them.
     */
    interface View : IVerifyCodeView {

        fun onStartLogin()

        fun onSwitchToLoginByAccount()

        fun onSwitchToLoginByVerifyCode()

        fun onStartGetVerifyCode() {}

        fun onLoginByCodeFinish(success: Boolean, errInfo: String? = null)

        fun onLoginByAccountFinish(success: Boolean, errInfo: String? = null)

        fun onGetVerifyCodeFinish(success: Boolean, errInfo: String? = null) {}

        fun onVerifyCodeLeft(left: Int) {}

        fun getAccount(): String

        fun getPwd(): String

        fun getVerifyCode(): String

        fun getPhoneNum(): String
    }

    open class Presenter(view: View) : BaseActivityPresenter<View>(view) {

        /**
         * Public, mutable and nullable, so it can be swapped out; when null, every request call is
         * skipped through ?. and addDisposable receives null.
         */
        @JvmField
        var loginRepository: LoginRepository? = LoginRepository()

        /**
         * Starts false, so login() uses verify-code login until toggleLoginType is called.
         */
        private var isLoginByAccount: Boolean = false

        /**
         * Kept apart from the addDisposable subscriptions so a restart can cancel just the
         * previous timer.
         */
        private var countDownDisposable: Subscription? = null

        fun login() {
            if (isLoginByAccount) {
                loginByAccount()
            } else {
                loginByCode()
            }
        }

        /**
         * The phone number is checked with isMobile before any network call; an invalid number
         * only shows a toast and never reaches onStartGetVerifyCode. Starting the countdown is
         * left to startCountDownTimer.
         */
        fun fetchVerifyCode() {
            view()?.let {
                val phone = it.getPhoneNum()
                if (!phone.isMobile()) {
                    it.toast(R.string.phone_num_not_valid)
                    return
                }
                it.onStartGetVerifyCode()
                // The callbacks call view() again rather than reusing it, since the view may be
                // detached by the time the response arrives.
                val subscription = loginRepository?.sendValidCode(phone)?.subscribe(object : ErrorHandlingSubscriber<BaseNoDataResponse>() {
                    override fun onNext(t: BaseNoDataResponse) {
                        view()?.onGetVerifyCodeFinish(true)
                    }

                    override fun onFinish() {
                        view()?.onGetVerifyCodeFinish(false)
                    }
                })
                addDisposable(subscription)
            }
        }

        private fun loginByAccount() {
            view()?.let {
                val account = it.getAccount()
                val pwd = it.getPwd()
                it.onStartLogin()
                val subscription = loginRepository?.login(account, pwd)?.subscribe(object : ErrorHandlingSubscriber<UserInfo?>() {
                    override fun onNext(model: UserInfo?) {
                        // Stores the account string as typed together with the returned UserInfo,
                        // which may be null.
                        LoginManager.saveLastLoginAccount(account)
                        LoginManager.saveUser(model)
                        view()?.onLoginByAccountFinish(true)
                    }

                    override fun onFinish() {
                        view()?.onLoginByAccountFinish(false)
                    }
                })
                addDisposable(subscription)
            }
        }

        private fun loginByCode() {
            view()?.let {
                val phoneNum = it.getPhoneNum()
                val validCode = it.getVerifyCode()
                it.onStartLogin()
                val subscription = loginRepository?.loginWithValidCode(phoneNum, validCode)?.subscribe(object : ErrorHandlingSubscriber<UserInfo?>() {
                    override fun onNext(model: UserInfo?) {
                        // In code login the phone number is what gets saved as the last login
                        // account.
                        LoginManager.saveLastLoginAccount(phoneNum)
                        LoginManager.saveUser(model)
                        view()?.onLoginByCodeFinish(true)
                    }

                    override fun onFinish() {
                        view()?.onLoginByAccountFinish(false)
                    }
                })
                addDisposable(subscription)
            }
        }

        /**
         * Example: with the flag false, the flip makes it true and the view gets
         * onSwitchToLoginByAccount.
         */
        fun toggleLoginType() {
            isLoginByAccount = !isLoginByAccount
            if (isLoginByAccount) {
                view()?.onSwitchToLoginByAccount()
            } else {
                view()?.onSwitchToLoginByVerifyCode()
            }
        }

        fun gotoLoginByCode() {
            // toggleLoginType flips the flag back, switching to verify-code login
            isLoginByAccount = true
            toggleLoginType()
        }

        /**
         * Each navigation helper does nothing when the view is detached or has no context.
         */
        fun gotoUserProtocol() {
            view()?.context()?.apply {
                Navigater.openUserAgreement(this)
            }

        }

        fun gotoPrivicyProtocol() {
            view()?.context()?.apply {
                Navigater.openPrivacyPolicy(this)
            }
        }

        fun forgetPassword() {
            view()?.context()?.apply {
                Navigater.openFindPassword(this)
            }

        }

        /**
         * Unsubscribing first keeps repeated calls from running two timers into the same view;
         * each tick passes its emitted count to onVerifyCodeLeft, and the length comes from
         * VerifyCodeConfig.countDownSeconds().
         */
        fun startCountDownTimer() {
            countDownDisposable?.unsubscribe()
            countDownDisposable = RxHelper.countDownBySecond(VerifyCodeConfig.countDownSeconds()).subscribe {
                view()?.onVerifyCodeLeft(it)
            }

        }

        /**
         * The countdown is outside the addDisposable set, so it is cancelled here before the base
         * class detaches.
         */
        override fun onDetach() {
            countDownDisposable?.unsubscribe()
            super.onDetach()
        }

    }
}
