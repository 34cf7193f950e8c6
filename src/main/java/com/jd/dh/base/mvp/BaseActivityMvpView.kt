package com.jd.dh.base.mvp

import android.widget.TextView

import com.jd.dh.base.ui.activity.BaseActivity

/**
 * Presenters reach the screen only through this interface, holding it weakly.
 */
interface BaseActivityMvpView: IMvpView {
    /**
     * 显示加载框
     */
    fun showLoadingDialog(cancelAble: Boolean)

    /**
     * 隐藏加载框
     */
    fun dismissLoadingDialog()

    fun showLoading(cancelAble: Boolean) = showLoadingDialog(cancelAble)

    fun hideLoading() = dismissLoadingDialog()

    fun showToast(text: String) = toast(text)

    /**
     * 弹出toast
     * @param textResId string 主键
     */
    fun toast(textResId: Int)

    /**
     * 弹出toast
     * @param text string 文字
     */
    fun toast(text: String)

    /**
     * 检测网络,无网络弹窗toast
     * @return true:无网络,false:有网络
     */
    fun checkNetwork(toastText: String? = null): Boolean
    /**
     * 检测网络,无网络弹窗toast
     * @return true:无网络,false:有网络
     */
    fun checkNetwork(toastText: Int = 0): Boolean

    /**
     * 获取标题TextView
     */
    fun getTitleTv(): TextView?

    /**
     * 是否使用eventbus
     */
    fun useEventBus() : Boolean

    /**
     * 获取 activity 实例
     */
    fun context(): BaseActivity
}
