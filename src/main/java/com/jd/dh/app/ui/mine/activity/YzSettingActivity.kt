/*
 * Builds the settings screen that lets a doctor switch the quick-buy drug push and see whether
 * system notifications are on. The initial switch state comes from the launching intent, and the
 * notification label is refreshed on every resume. Tapping the push row asks the doctor repository
 * to store the opposite of the current switch state, and the switch is flipped only after the
 * server confirms. An EvCancelAccount event closes the screen.
 */
package com.jd.dh.app.ui.mine.activity

import android.annotation.SuppressLint
import android.view.View
import com.igexin.sdk.PushManager
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.yz.doctor.YZDoctorRepository
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.app.ui.mine.event.EvCancelAccount
import com.jd.dh.app.utils.ToastUtils
import com.jd.dh.base.http.callback.ErrorHandlingSubscriber
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.yz.R
import kotlinx.android.synthetic.main.activity_yz_setting.*

class YzSettingActivity : BaseTitleActivity() {

    /**
     * 设置数据仓库管理
     */
    @JvmField
    var yzDoctorRepository: YZDoctorRepository? = YZDoctorRepository()

    override fun useEventBus(): Boolean {
        return true;
    }

    override fun getLayoutContentId(): Int {
        return R.layout.activity_yz_setting
    }

    override fun contentInit() {
        setListener()
        initData()
    }

    /**
     * 设置快捷抢单推送的初始状态
     */
    fun initData() {
        // A missing "drugNotifyCheck" extra defaults to false, so the switch starts off.
        val drugNotifyCheck = intent.getBooleanExtra("drugNotifyCheck", false)
        val switchCompat = mine_quick_buy_drug_push_switch
        switchCompat.isChecked = drugNotifyCheck
        // 添加APP消息推送的指引
        mine_app_push_text.setOnClickListener {
            //跳转到系统通知设置
            PushManager.getInstance().openNotification(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume rather than initData so the label picks up changes the user made
        // in system notification settings after tapping the text.
        val appPushView = mine_app_push_text
        //判断APP消息推送是否有打开
        appPushView.text = if (PushManager.getInstance().areNotificationsEnabled(this)) "已开启" else "未开启"
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setListener() {
        //账号安全
        account_security_ll.setOnClickListener { v -> Navigater.openAccountManager(this) }

        quick_buy_drug_push.setOnClickListener { v ->
            val switchButton = mine_quick_buy_drug_push_switch
            // The flag is the inverse of the current switch. For example, if the switch is off, 1
            // is sent, meaning turn on.
            val newPushFlag = if (!switchButton.isChecked) 1 else 0
            //判断APP消息推送是否有打开
            if (!PushManager.getInstance().areNotificationsEnabled(this@YzSettingActivity)) {
                ToastUtils.showToast(this@YzSettingActivity, getString(R.string.please_open_notifica))
                return@setOnClickListener
            }
            // If the repository is null, the tap does nothing.
            yzDoctorRepository?.let {
                addSubscription(it.updateGrabNotify(LoginManager.getDoctorId(), newPushFlag).subscribe(object : ErrorHandlingSubscriber<Any>() {
                    public override fun onNext(success: Any?) {
                        // A null result falls through onResult's null check, so it leaves the
                        // switch unchanged and shows no toast.
                        onResult(success as Boolean?)
                    }

                    public override fun onFinish() {
                        ToastUtils.showToast(this@YzSettingActivity, "修改失败")
                    }

                    fun onResult(success: Boolean?) {
                        if (success != null) {
                            if (!success) {
                                ToastUtils.showToast(this@YzSettingActivity, "修改失败")
                            } else {
                                //flag 1代表打开
                                val switchButton = mine_quick_buy_drug_push_switch
                                // The switch is toggled, not set from newPushFlag. This matches
                                // only if the switch has not changed between the tap and the
                                // response.
                                switchButton.isChecked = !switchButton.isChecked
                            }
                        }
                    }

                }))
            }
        }

    }

    override fun initTitle() {
        builder.setLeftIcon(R.drawable.title_back).setLeftClickListener(View.OnClickListener{finish()}).setTitle("设置").setTitleTextColor(this, R.color.FF262626)
    }

    // This closes the screen when an EvCancelAccount event arrives. It goes together with
    // useEventBus returning true.
    fun onEvent(ev : EvCancelAccount) {
        finish();
    }


    override fun useDark(): Boolean {
        return true
    }


}
