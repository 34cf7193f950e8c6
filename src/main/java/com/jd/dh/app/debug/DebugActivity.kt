/*
 * Debug screen that shows the current endpoint URLs, app and device info and login credentials in
 * editable fields, and lets the user switch server environment. Picking a preset radio button
 * writes fixed values for the patient, base and doctor URL keys into the settings prefs. The save
 * button instead writes what was typed into four of the fields. Both paths end in exit(), which
 * clears the logged-in user and, 500 ms later, closes all activities and kills the process.
 */
package com.jd.dh.app.debug

import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.jd.andcomm.permission.SharedPrefs
import com.jd.dh.app.config.AppConfig
import com.jd.dh.app.ui.login.LoginManager
import com.jd.dh.app.utils.video_inquire_util.ActivityManagerUtil
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.dh.base.util.AppInfo
import com.jd.dh.base.util.hideView
import com.jd.yz.R

class DebugActivity : BaseTitleActivity() {

    override fun contentInit() {

        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_patient_url).setText(AppConfig.patientUrl)
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_doctor_url).setText(AppConfig.doctorUrl)
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_base_url).setText(AppConfig.baseUrl)
        // Version, user agent, device id, pin and token are display only; save never reads these
        // fields back.
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_version_name).setText(AppInfo.getVersionName())
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_version_code).setText(AppInfo.getVersionCode().toString())
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_gray).setText(AppConfig.grayValue)
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_ua).setText(AppInfo.getUserAgent())
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_deviceid).setText(AppInfo.getDeviceId())
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_pin).setText(LoginManager.getPin())
        findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_token).setText(LoginManager.getToken())

        // Each preset writes the same three keys and leaves the gray value untouched. Any other
        // checked id writes nothing and only hides the manual input block.
        findViewById<RadioGroup>(com.jd.config.R2.ViewIds.rag_debug).setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.rab_pre_debug -> {
                    SharedPrefs.settingPrefs().putString(AppConfig.patientUrlKey, "https://stage-web.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.baseUrlKey, "https://stage-gateway.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.doctorUrlKey, "https://stage-web.example")
                    exit()
                }
                R.id.rab_t_pre_debug -> {
                    SharedPrefs.settingPrefs().putString(AppConfig.patientUrlKey, "https://trial-web.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.baseUrlKey, "https://trial-gateway.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.doctorUrlKey, "https://trial-web.example")
                    exit()
                }
                R.id.rab_pro_debug -> {
                    SharedPrefs.settingPrefs().putString(AppConfig.patientUrlKey, "https://live-client.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.baseUrlKey, "https://live-gateway.example")
                    SharedPrefs.settingPrefs().putString(AppConfig.doctorUrlKey, "https://live-staff.example")
                    exit()
                }
                else -> {
                    // Hiding the input block does not disable btn_save, so save still stores
                    // whatever the hidden fields hold.
                    hideView(findViewById<LinearLayout>(com.jd.config.R2.ViewIds.ll_input))
                }
            }
        }

        // Text is stored as typed, with no trimming or format check. Unlike the presets, this path
        // also writes the gray key.
        findViewById<Button>(com.jd.config.R2.ViewIds.btn_save).setOnClickListener {
            SharedPrefs.settingPrefs().putString(AppConfig.patientUrlKey, findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_patient_url).text.toString())
            SharedPrefs.settingPrefs().putString(AppConfig.baseUrlKey, findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_base_url).text.toString())
            SharedPrefs.settingPrefs().putString(AppConfig.doctorUrlKey, findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_doctor_url).text.toString())
            SharedPrefs.settingPrefs().putString(AppConfig.grayUrlKey, findViewById<EditText>(com.jd.config.R2.ViewIds.edt_input_gray).text.toString())
            exit()
        }
    }

    /**
     * Kept as a stateless object, so the posted callback holds no reference to this activity while
     * it waits.
     */
    private object ExitRunner : Runnable {
        override fun run() {
            // Activities are closed first, then System.exit(0) ends the process.
            ActivityManagerUtil.exitApp()
            System.exit(0)
        }
    }

    /**
     * 注销用户，延迟后退出APP
     */
    private fun exit() {
        LoginManager.clearUser()
        // Handler() binds to the calling thread's looper. That is the main thread here, because
        // exit() is only called from click and check listeners.
        val handler = Handler()
        // The exit runs 500 ms after the prefs writes and clearUser rather than inline.
        handler.postDelayed(ExitRunner, 500)
    }

    override fun initTitle() {
        // The back icon only finishes the screen, so nothing is written and the app keeps running.
        builder
                .setLeftIcon(R.drawable.title_back)
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        finish()
                    }
                })
                .setTitle("Debug设置")
    }

    override fun getLayoutContentId(): Int {
        return R.layout.activity_debug
    }
}
