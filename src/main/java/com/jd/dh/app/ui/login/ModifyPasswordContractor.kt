/*
 * Change-password screen contract: the View supplies the old password, the new one and its repeat,
 * and receives start and finish callbacks. submit first runs isAvailable's local checks, then
 * calls updatePassword with the old and new passwords and reports the outcome through
 * onModifyPasswordFinish. The request subscription is registered with addDisposable. gotoFindPwd
 * sends the user to password recovery and closes the current screen.
 */
package com.jd.dh.app.ui.login

import com.jd.dh.app.Navigater
import com.jd.dh.app.api.BaseNoDataResponse
import com.jd.dh.app.ui.login.api.LoginRepository
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.mvp.BaseActivityMvpView
import com.jd.dh.base.mvp.BaseActivityPresenter
import com.jd.dh.base.util.ViewHelper
import com.jd.dh.base.utils.isPwdCorrect
import com.jd.yz.R

class ModifyPasswordContractor {

    interface View: BaseActivityMvpView {

        fun onModifyPasswordFinish(success: Boolean, errInfo: String? = null)

        fun getNewPwd(): String

        fun getNewPwdAgain(): String

        fun getOldPwd(): String

        fun onStartModifyPwd()

    }

    class Presenter(view: View): BaseActivityPresenter<View>(view) {

        @JvmField
        var loginRepository: LoginRepository = LoginRepository()


        /**
         * isAvailable and this method each read the fields from the view. The old password is
         * never checked locally; only the server judges it.
         */
        fun submit() {
            if (!isAvailable()) return
            view()?.let {
                val newPwd = it.getNewPwd()
                val oldPwd = it.getOldPwd()
                it.onStartModifyPwd()
                // If updatePassword returns null, nothing subscribes and the view gets no finish
                // callback after onStartModifyPwd.
                val subscription = loginRepository.updatePassword(oldPwd, newPwd)?.subscribe(object : ErrorHandlingSubscriber<BaseNoDataResponse?>() {
                    override fun onNext(model: BaseNoDataResponse?) {
                        view()?.onModifyPasswordFinish(true)
                    }

                    override fun onFinish() {
                        view()?.onModifyPasswordFinish(false)
                    }
                })
                addDisposable(subscription)
            }

        }

        fun gotoFindPwd() {
            view()?.context()?.let {
                Navigater.openFindPassword(it)
                // The current activity is finished right after the recovery screen is opened.
                view()?.context()?.finish()
            }

        }

        /**
         * The checks run in order and the first failure returns false: both fields blank, then a
         * mismatch, then the format rule, then network. Example: "abc" and "abd" are not both
         * blank but differ, so the pwd_not_same toast is shown.
         */
        private fun isAvailable(): Boolean {
            view()?.let {
                val newPwd = it.getNewPwd()
                val newPwdAgain = it.getNewPwdAgain()
                if (ViewHelper.allBlank(newPwd, newPwdAgain)) {
                    it.toast(R.string.pls_input_valid_pwd)
                    return false
                } else if (!ViewHelper.allEquals(newPwd, newPwdAgain)) {
                    it.toast(R.string.pwd_not_same)
                    return false
                } else if (!newPwd.isPwdCorrect()) {
                    it.toast(R.string.pwd_format_wrong)
                    return false
                } else if (!it.checkNetwork(R.string.jd_health_network_error)) {
                    return false
                }
                return true
            }
            // A detached view counts as not available, so submit stops.
            return false
        }

    }
}
