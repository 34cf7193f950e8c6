/*
 * Acts as a dialog button listener that, on click, asks the fragment's view model to clear the
 * prescription identified by the fragment's current rxId. When the call reports true, it reloads
 * that same prescription through refreshOpenRx.
 */
package com.jd.dh.app.ui.rx.fragment

import android.util.Log
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber
import com.jd.dh.app.dialog.BaseSimpleDialog

internal class YzOpenRxFragmentClearRxClosure(private val fragment: YzOpenRxFragment) : BaseSimpleDialog.OnButtonClickListener {
    override fun onClick(it: BaseSimpleDialog) {
        // The subscription is handed to addDisposable so the fragment holds it, and rxEntity must
        // be non-null here or !! throws.
        fragment.addDisposable(fragment.viewModel.clearRx(fragment.rxEntity!!.rxId)
                .subscribe(object : DefaultErrorHandlerSubscriber<Boolean>() {
                    override fun onNext(t: Boolean?) {
                        Log.e("gt", "\u6e05\u7a7a\u5904\u65b9:" + t)
                        // A null or false result only logs; the reload runs only on an explicit
                        // true.
                        if (t != null && t) {
                            fragment.refreshOpenRx(fragment.rxEntity!!.rxId)
                        }
                    }

                    override fun onErrorCompleted() {
                        Log.e("gt", "\u6e05\u7a7a\u5904\u65b9\u5931\u8d25")
                    }
                }))
    }
}
