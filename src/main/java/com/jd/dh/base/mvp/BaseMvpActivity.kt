/*
 * Base activity for MVP screens that builds its presenter through generatePresenter during
 * beforeInitViews and detaches it after onDestroy runs. Until beforeInitViews runs, hostPresenter
 * and presenter are null. The class also serves as the presenter's view, handling the loading
 * dialog, toasts, the title and network checks. Subclasses supply the presenter and may supply a
 * title view.
 */
package com.jd.dh.base.mvp

import android.app.Dialog
import android.widget.TextView
import com.jd.dh.base.ui.activity.BaseActivity
import com.jd.dh.base.util.NetworkUtils
import com.jd.dh.base.util.ToastUtils
import com.jd.yz.R

abstract class BaseMvpActivity<P : BaseActivityPresenter<V>, V : BaseActivityMvpView> : BaseActivity(), BaseActivityMvpView {
    /**
     * Null until beforeInitViews assigns it, and stays null if generatePresenter returns null.
     */
    var hostPresenter: P? = null
        @JvmName("hostPresenter") get

    fun getHostPresenter(): P? = hostPresenter

    /** The presenter, under the name the screens read it by. */
    val presenter: P?
        get() = hostPresenter
    private var mDialog: Dialog? = null
    override fun beforeInitViews() {
        super.beforeInitViews()
        hostPresenter = generatePresenter()
    }

    override fun useEventBus() = false

    override fun release() {

    }

    override fun onDestroy() {
        super.onDestroy()
        hostPresenter?.detach()
    }


    abstract fun generatePresenter(): P?

    override fun getTitleTv(): TextView? {
        return null
    }

    fun setLeftBtnDefaultListener() {

    }

    override fun showLoadingDialog(cancelAble: Boolean) {
        if (isFinishing) return
        // At most one dialog shows at a time: a call while one is showing is ignored, so repeated
        // loads don't stack dialogs.
        if (mDialog != null && mDialog!!.isShowing) return
        mDialog = Dialog(this, R.style.CustomProgressDialog)
        mDialog!!.setCanceledOnTouchOutside(cancelAble)
        mDialog!!.setCancelable(cancelAble)
        mDialog!!.setContentView(R.layout.dialog_custom_load)
        mDialog!!.show()
    }

    override fun dismissLoadingDialog() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        // Cleared even when the dialog was not showing, so the next showLoadingDialog builds a
        // fresh one.
        mDialog = null
    }

    override fun toast(text: String) {
        // Posted to the UI thread so presenters can call it from a background thread.
        runOnUiThread { ToastUtils.show(text) }
    }

    override fun toast(textResId: Int) {
        toast(getString(textResId))
    }

    override fun context(): BaseMvpActivity<*, *> {
        return this
    }

    fun setActivityTitle(title: String) {
        getTitleTv()?.text = title
    }

    fun setActivityTitle(titleResId: Int) {
        getTitleTv()?.setText(titleResId)
    }

    override fun checkNetwork(toastText: Int): Boolean {
        // An id of 0 means no message: it becomes empty text, which the String overload treats as
        // blank, so only the result is returned.
        return checkNetwork(if (toastText != 0) getString(toastText) else "")
    }

    override fun checkNetwork(toastText: String?): Boolean {
        val hasNet = NetworkUtils.isNetworkAvailable(this)
        // Toasts only when offline and the text is not blank; the availability result is returned
        // either way.
        if (!hasNet && null != toastText && toastText.isNotBlank()) {
            toast(toastText)
        }
        return hasNet
    }

}
