package com.jd.dh.base.mvp

/**
 * Base interface of the views bound to a presenter
 */
interface IMvpView {

    /**
     * Release the view's references
     */
    fun release()
}
