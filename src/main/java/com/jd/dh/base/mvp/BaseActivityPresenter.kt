package com.jd.dh.base.mvp

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Presenter that unsubscribes its subscriptions when it is detached.
 */
open class BaseActivityPresenter<V : BaseActivityMvpView>
constructor(v: V) : BasePresenter<V>(v) {

    private val mDisposable by lazy {
        CompositeSubscription()
    }

    /** The view, while attached. */
    val view: V?
        get() = view()

    fun addSubscription(subscription: Subscription?) = addDisposable(subscription)

    open fun addDisposable(disposable: Subscription?) {
        // Null subscriptions are ignored.
        disposable ?: return
        mDisposable.add(disposable)
    }

    override fun onDetach() {
        // Unsubscribes everything added through addDisposable when the presenter detaches.
        mDisposable.unsubscribe()
    }
}
