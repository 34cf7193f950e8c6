/*
 * Holds the view contract and presenter for setting a new password after a verification-code
 * login. The presenter reads the phone number, the code and both password entries from the View,
 * checks them locally in isAvailable, then sends them through LoginRepository.resetPassword. On a
 * successful response the local user and the IM session are cleared before the View is told of
 * success. onStartSettingPwd and onSettingPasswordFinish bracket the request.
 */
package com.jd.dh.app.ui.login

import com.jd.dh.app.Navigater
import com.jd.dh.app.api.BaseNoDataResponse
import com.jd.dh.app.ui.login.api.LoginRepository
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.BaseActivityMvpView
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.util.isPwdCorrect
import com.jd.yz.R
import jd.cdyjy.inquire.util.IMUtils

/**
 *       desc  : 验证码登录的方式设置新密码 Contractor
 */
class SettingPasswordContractor {

    /**
     * The getters are read once, at the moment submit runs. The two callbacks have empty defaults,
     * so an implementer overrides only the ones it needs.
     */
    interface View : BaseActivityMvpView {
        fun getPhoneNum(): String
        fun getNewPwd(): String
        fun getNewPwdAgain(): String
        fun getVerifyCode(): String
        fun onStartSettingPwd() {}
        fun onSettingPasswordFinish(success: Boolean, errInfo: String? = null) {}
    }

    class Presenter(view: View) : BaseActivityPresenter<View>(view) {
        @JvmField
        var loginRepository: LoginRepository = LoginRepository()

        fun submit(){
            setPassword()
        }

        /**
         * Does nothing if the view or its context is already gone.
         */
        fun gotoLogin(){
            view()?.run {
                this.context()?.run {
                    Navigater.openLoginFromPortal(this)
                }
            }
        }

        /**
         * 设置新密码
         */
        private fun setPassword() {
            // A failed check has already shown its own toast, so it returns before
            // onStartSettingPwd and the request are reached.
            if (!isAvailable()) {
                return
            }
            view()?.run {
                val newPwd = getNewPwd()
                val phoneNum = getPhoneNum()
                val verifyCode = getVerifyCode()
                onStartSettingPwd()
                // If resetPassword returns null, subscribe is skipped, so onSettingPasswordFinish
                // never follows the onStartSettingPwd call.
                addDisposable(loginRepository.resetPassword(phoneNum, verifyCode, newPwd)?.subscribe(object : ErrorHandlingSubscriber<BaseNoDataResponse>() {
                    override fun onNext(response: BaseNoDataResponse?) {
                        /**登出账号清除状态*/
                        LoginManager.clearUser()
                        /**登出IM*/
                        IMUtils.logout()
                        view()?.run {
                            this.onSettingPasswordFinish(true)
                        }
                    }

                    // Reports false whenever ErrorHandlingSubscriber calls onFinish; a true result
                    // comes only from onNext.
                    override fun onFinish() {
                        view()?.run {
                            this.onSettingPasswordFinish(false)
                        }
                    }
                }))
            }
        }

        /**
         * The checks stop at the first failure: both entries blank, entries differ, isPwdCorrect
         * format, then network. For example, "abc" and "abd" fail the equality check and show
         * pwd_not_same, so the format check never runs. The method returns false when the view is
         * null.
         */
        private fun isAvailable(): Boolean {
            view()?.run {
                val newPwd = getNewPwd()
                val newPwdAgain = getNewPwdAgain()
                ViewHelper.run {
                    if (allBlank(newPwd, newPwdAgain)) {
                        toast(R.string.pls_input_valid_pwd)
                        return false
                    }
                    if (!allEquals(newPwd, newPwdAgain)) {
                        toast(R.string.pwd_not_same)
                        return false
                    }
                    if (!isPwdCorrect(newPwd)) {
                        toast(R.string.pwd_format_wrong)
                        return false
                    }
                }
                if (!checkNetwork(R.string.jd_health_network_error)) {
                    return false
                }
                return true
            }
            return false
        }
    }
}
