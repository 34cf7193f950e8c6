/*
 * A passive view for ModifyPasswordContractor: the presenter reads the three fields through
 * getOldPwd, getNewPwd and getNewPwdAgain when it submits. It reports back through
 * onStartModifyPwd and onModifyPasswordFinish, and the loading dialog lasts from the first call to
 * the second. Success shows a toast and closes the screen; failure shows a toast and keeps the
 * screen open.
 */
package com.jd.dh.app.ui.login

import android.os.Bundle
import com.jd.dh.base.mvp.BaseMvpActivity
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_modify_pwd.*

/**
 * 修改密码：原密码与两次新密码，提交后回到账号管理
 */
class ModifyPasswordActivity : BaseMvpActivity<ModifyPasswordContractor.Presenter, ModifyPasswordContractor.View>(), ModifyPasswordContractor.View {

    override fun generatePresenter(): ModifyPasswordContractor.Presenter? {
        return ModifyPasswordContractor.Presenter(this)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }
        tvForgetPwd.setOnClickListener { hostPresenter?.gotoFindPwd() }
        tvSubmit.setOnClickListener { hostPresenter?.submit() }
    }

    override fun getOldPwd(): String {
        return ViewUtils.getInputText(etOldPassword)
    }

    override fun getNewPwd(): String {
        return ViewUtils.getInputText(etNewPassword)
    }

    override fun getNewPwdAgain(): String {
        return ViewUtils.getInputText(etNewPasswordAgain)
    }

    override fun onStartModifyPwd() {
        showLoadingDialog(false)
    }

    // A failure keeps the typed passwords in place for another try.
    override fun onModifyPasswordFinish(success: Boolean, errInfo: String?) {
        dismissLoadingDialog()
        if (success) {
            toast(R.string.pwd_modify_success)
            finish()
        } else {
            // When errInfo is null, the string resource for a failed change is shown instead.
            toast(errInfo ?: getString(R.string.pwd_modify_fail))
        }
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }
}
