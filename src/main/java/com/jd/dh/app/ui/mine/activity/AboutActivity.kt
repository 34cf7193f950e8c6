/*
 * Shows the about screen: app icon, version text with an environment label, and entries for the
 * user agreement, privacy policy, update check, hotfix and debug screens. All of this is set up in
 * contentInit; the base activity uses getLayoutContentId for the layout and initTitle for the
 * title bar. The version label comes from comparing fixed server address strings against
 * environment markers. Repeated taps on the version text are counted in hotFixCount to reach the
 * hotfix screen, and the update check uses the commonRepository field.
 */
package com.jd.dh.app.ui.mine.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jd.andcomm.image_load.ImageLoader
import com.jd.config.R2
import com.jd.dh.app.Navigater
import com.jd.dh.app.api.CommonRepository
import com.jd.dh.app.helper.AppUpdateChecker
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.dh.base.util.AppInfo
import com.jd.dh.base.util.ViewUtils
import com.jd.yz.R

/***
 *       desc  : 关于页面
 */
class AboutActivity : BaseTitleActivity() {

    /**
     * This count belongs to this activity instance and is never reset. Taps one to five raise it
     * from 0 to 5. The sixth tap, and every tap after it, opens the hotfix screen.
     */
    var hotFixCount = 0

    override fun getLayoutContentId(): Int {
        return R.layout.activity_about
    }

    override fun contentInit() {
        ImageLoader.getInstance().displayResId(this, findViewById<ImageView>(R2.ViewIds.ivIcon), R.drawable.app_icon, 10);

        // 根据服务器地址在版本号后显示环境标识
        if ("https://api.clinic.example".contains("api.clinic.example")) {
            // Within the first branch, a second check against the web page address picks between
            // the plain version name and one with the internal-test suffix.
            if ("https://doctor.clinic.example".contains("h5-pre.clinic.example")) {
                findViewById<TextView>(R2.ViewIds.tvVersion).text = getString(R.string.version_name, AppInfo.getVersionName()) + "内测";

            } else {
                findViewById<TextView>(R2.ViewIds.tvVersion).text = getString(R.string.version_name, AppInfo.getVersionName())
            }
        } else if ("https://api.clinic.example".contains("sandbox-app")) {
            findViewById<TextView>(R2.ViewIds.tvVersion).text = getString(R.string.version_name, AppInfo.getVersionName()) + "测试"
        } else if ("https://api.clinic.example".contains("api-pre.clinic.example")) {
            findViewById<TextView>(R2.ViewIds.tvVersion).text = getString(R.string.version_name, AppInfo.getVersionName()) + "预发"
        } else {
            findViewById<TextView>(R2.ViewIds.tvVersion).text = getString(R.string.version_name, AppInfo.getVersionName()) + "未知"
        }

        findViewById<TextView>(R2.ViewIds.tvVersion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The count stops at 5; each tap after that opens the hotfix screen.
                if (hotFixCount >= 5) {
                    Navigater.openHotfix(this@AboutActivity)
                    return;
                }
                hotFixCount++;
            }
        })

        findViewById<TextView>(R2.ViewIds.tvUserServiceProtocol).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Navigater.openUserAgreement(this@AboutActivity)
            }
        })

        findViewById<TextView>(R2.ViewIds.tvPrivacyPolicy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Navigater.openPrivacyPolicy(this@AboutActivity)
            }
        })

        findViewById<TextView>(R2.ViewIds.tvVersionUpdate).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Passes true as the third argument. The listener reads commonRepository at click
                // time, after construction, so the field declared at the end of the class is
                // already set by then.
                AppUpdateChecker.checkUpdate(this@AboutActivity, commonRepository, true)
            }
        })

        findViewById<TextView>(R2.ViewIds.tvDebug).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Navigater.openDebug(this@AboutActivity)
            }
        })

        // The debug entry is shown only when these two literal strings are equal; otherwise it is
        // hidden, though its click listener above is still attached.
        if (TextUtils.equals("preHttps", "productHttps")) {
            ViewUtils.show(findViewById<TextView>(R2.ViewIds.tvDebug))
        } else {
            ViewUtils.hide(findViewById<TextView>(R2.ViewIds.tvDebug))
        }
    }

    /**
     * Uses the builder supplied by BaseTitleActivity. The back icon only finishes this screen.
     */
    override fun initTitle() {
        builder.setLeftIcon(R.drawable.title_back)
                .setLeftClickListener(
                        object : View.OnClickListener {
                            override fun onClick(view: View) {
                                finish();
                            }
                        }
                )
                .setTitle(getString(R.string.title_about));
    }

    /**
     * Created with the activity and used only by the update-check click listener.
     */
    var commonRepository = CommonRepository()
}
