package com.jd.dh.base.mvp

/**
 * Presenter that reaches its screen through getView(), null once the screen is gone.
 */
open class MvpPresenter<V : MvpView>(view: V) : BaseActivityPresenter<V>(view) {

    /**
     * Java callers see this as mvpView(), and it may return null.
     */
    @JvmName("mvpView")
    fun getView(): V? = view()
}
