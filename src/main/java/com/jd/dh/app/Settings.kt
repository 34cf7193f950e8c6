/*
 * Keeps one boolean in preferences under a fixed key, read and written through the application
 * context.
 */
package com.jd.dh.app

import com.jd.dh.app.utils.PreferencesUtils

object Settings {

    private const val WILL_SHOW_PRIVACY = "will_show_privacy"

    /**
     * 是否需要弹出隐私协议
     */
    @JvmStatic
    fun willShowPrivacy() = PreferencesUtils.getBoolean(DoctorHelperApplication.context(), WILL_SHOW_PRIVACY, true)

    /**
     * Once called, the stored value replaces the default of true.
     */
    @JvmStatic
    fun setShowPrivacy(willShow: Boolean) {
        PreferencesUtils.putBoolean(DoctorHelperApplication.context(), WILL_SHOW_PRIVACY, willShow)
    }

}
