/*
 * Holds the view only through a weak reference, so attachment means the view still resolves;
 * detach clears it, lets the view release, then runs the onDetach hook.
 */
package com.jd.dh.base.mvp

import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

open class BasePresenter<V : IMvpView> {

    private val weakView: WeakReference<V>

    val isAttached: Boolean
        get() = view() != null

    val isDetached: Boolean
        get() = view() == null

    constructor(view: V) {
        weakView = WeakReference(view)
    }

    fun detach() {
        // Returns early when the view is gone, so a repeat call skips release and onDetach.
        if (isDetached) {
            return
        }
        val view = view()
        // Cleared before release and onDetach run, so view() already returns null inside them.
        weakView.clear()
        view?.release()
        onDetach()
    }

    open fun onDetach() {
    }

    fun sendEvent(ev: Any) {
        EventBus.getDefault().post(ev)
    }

    open fun view(): V? {
        return weakView.get()
    }


}
