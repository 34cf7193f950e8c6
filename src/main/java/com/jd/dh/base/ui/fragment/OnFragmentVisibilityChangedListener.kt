/*
 * Callback that reports whether a fragment became visible or hidden.
 */
package com.jd.dh.base.ui.fragment

interface OnFragmentVisibilityChangedListener {
    fun onFragmentVisibilityChanged(visible: Boolean)
}
