/*
 * Account screen that shows the logged-in user's phone number and offers password change and
 * account cancellation. contentInit wires the click handlers and fills in the phone. With
 * useEventBus returning true, onEvent closes the screen when an EvCancelAccount arrives.
 */
package com.jd.dh.app.ui.mine.activity

import android.view.View
import android.widget.TextView
import com.jd.dh.app.config.AppConfig
import com.jd.dh.app.Navigater
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.app.ui.mine.event.EvCancelAccount
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.yz.R

class YzAccountManagerActivity : BaseTitleActivity() {

    override fun contentInit() {
        setListener()
        // With no user info, the text is set to null and the field shows empty.
        findViewById<TextView>(R.id.tvAccountPhone).text = LoginManager.getUserInfo()?.phone
    }

    fun setListener() {
        findViewById<View>(R.id.setpwd_ll).setOnClickListener {
            Navigater.openModifyPasswordInit(this@YzAccountManagerActivity)
        }
        findViewById<View>(R.id.cancel_account_ll).setOnClickListener {
            // Cancellation needs a login: logged-in users get the cancellation agreement web page,
            // and everyone else is sent to login.
            if (LoginManager.isLoggedIn()) {
                val sb = StringBuilder()
                sb.append(AppConfig.baseUrl)
                sb.append("/doctor/patient/writeOffAgreementDoctor")
                // The phone is appended as the phoneNum query parameter; a null phone is
                // concatenated as the literal text null.
                sb.append("?phoneNum=" + LoginManager.getUserInfo()?.phone)
                Navigater.openWeb(this@YzAccountManagerActivity, sb.toString())
            } else {
                Navigater.openLoginFromPortal(this@YzAccountManagerActivity)
            }
        }
    }

    override fun initTitle() {
        this.builder
            .setLeftIcon(R.drawable.title_back)
            .setLeftClickListener { finish() }
            .setTitle("账号管理")
            .setTitleTextColor(this, R.color.FF262626)
    }

    override fun useDark(): Boolean {
        return true
    }

    override fun getLayoutContentId(): Int {
        return R.layout.activity_yz_account
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Finishes this screen once account cancellation is reported through the event bus.
     */
    fun onEvent(ev: EvCancelAccount) {
        finish()
    }
}
