package com.jd.dh.base.mvp

import android.app.Dialog
import android.widget.TextView
import com.jd.dh.base.ui.activity.BaseTitleActivity
import com.jd.dh.base.util.NetworkUtils
import com.jd.dh.base.util.ToastUtils
import com.jd.yz.R

/**
 * The type Base Title Mvp activity.
 */
abstract class BaseTitleMvpActivity<P : BaseActivityPresenter<V>, V : BaseActivityMvpView> : BaseTitleActivity(), BaseActivityMvpView {

    var hostPresenter: P? = null
    private var mDialog: Dialog? = null

    override fun context(): BaseTitleMvpActivity<*, *> = this

    /**
     * Init presenter
     */
    protected override fun beforeInitViews() {
        super.beforeInitViews()
        // The presenter is created before the views are initialised, so view setup can already use
        // it. It may be null.
        hostPresenter = generatePresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // generatePresenter may return null. Detaching releases the view's references and runs the
        // presenter's onDetach.
        if (hostPresenter !=null) {
            hostPresenter!!.detach()
        }
    }

    /**
     * Override this method bind a presenter
     * In some case, the presenter can be null
     */
    abstract fun generatePresenter(): P?


    /**
     * Show a progress dialog.
     */
    override fun showLoadingDialog(cancelAble: Boolean) {
        // Nothing is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        // Only one loading dialog is shown at a time. A second call while it is showing is ignored
        // and keeps the first call's cancelAble.
        if (mDialog != null && mDialog!!.isShowing) {
            return
        }
        mDialog = Dialog(this, R.style.CustomProgressDialog)
        mDialog!!.setCanceledOnTouchOutside(cancelAble)
        mDialog!!.setCancelable(cancelAble)
        mDialog!!.setContentView(R.layout.dialog_custom_load)
        mDialog?.show()
    }

    /**
     * Dismiss the progress dialog.
     */
    override fun dismissLoadingDialog() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        // The reference is dropped even when the dialog was not showing, so the next show builds a
        // new dialog.
        mDialog = null
    }

    /**
     * Show a toast
     */
    override fun toast(text: String) {
        // Posted to the UI thread so callers on background threads can toast.
        runOnUiThread {
            ToastUtils.show(text)
        }
    }

    /**
     * Show a Toast
     *
     * @param textResId the string resource to show
     */
    override fun toast(textResId: Int) {
        val text = getString(textResId)
        this.toast(text)
    }

    /**
     * Set a Activity's title use given name.
     *
     * @param title the text which show in title
     */
    fun setActivityTitle(title: String) {
        getTitleTv()?.text = title
    }

    fun setActivityTitle(titleResId: Int) {
        getTitleTv()?.setText(titleResId)
    }

    /**
     * Check the network's status
     * Is network available right now
     *
     * @param toastText Show a toast when network isn't available
     * @return true if network is available
     */
    override fun checkNetwork(toastText: Int): Boolean {
        // 0 means no message. The empty text suppresses the toast but still checks the network.
        val message = if (toastText != 0) getString(toastText) else ""
        return checkNetwork(message)
    }

    /**
     * Check the network's status.
     *
     * @return Is network available right now
     */
    override fun checkNetwork(toastText: String?): Boolean {
        val isAvailable = NetworkUtils.isNetworkAvailable(this)
        // A null or blank text skips the toast. The result is returned either way.
        if (!isAvailable && (toastText != null && !toastText.isBlank())) {
            toast(toastText)
        }
        return isAvailable
    }

    fun setLeftBtnDefaultListener() {
    }

    override fun release() {
    }

    override fun useEventBus(): Boolean = false

    /**
     * With null here, both setActivityTitle overloads do nothing unless a subclass overrides this.
     */
    override fun getTitleTv(): TextView? = null

}
