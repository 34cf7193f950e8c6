package com.jd.dh.model_util.context

import android.annotation.SuppressLint
import android.content.Context

/**
 * The application context for the common modules, set once at start.
 */
@SuppressLint("StaticFieldLeak")
object AppContextProvider {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        // Keeps the application context so no Activity is held.
        this.context = context.applicationContext ?: context
    }
}
