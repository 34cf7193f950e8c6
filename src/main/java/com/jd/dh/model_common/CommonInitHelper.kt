/*
 * Provides static start-up calls that forward to the context provider, the toast helper and the
 * network manager. Java callers get overloads in which interceptors default to null and timeOut to
 * 0.
 */
package com.jd.dh.model_common

import android.content.Context

import com.jd.dh.model_common_ui.toast.ModelToast
import com.jd.dh.model_net.NetManager
import com.jd.dh.model_util.context.AppContextProvider

import okhttp3.Interceptor

object CommonInitHelper {

    @JvmStatic
    fun initContext(context: Context) {
        AppContextProvider.init(context)
    }

    @JvmStatic
    fun initToast(context: Context) {
        ModelToast.init(context)
    }

    @JvmStatic
    @JvmOverloads
    fun initNet(
        baseUrl: String,
        interceptors: Array<Interceptor>? = null,
        timeOut: Long = 0
    ) {
        NetManager.initNet(baseUrl, interceptors, timeOut)
    }
}
