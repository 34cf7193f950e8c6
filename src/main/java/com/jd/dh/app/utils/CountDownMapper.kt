/*
 * Turns an elapsed tick count into remaining seconds; with seconds 10, tick 3 gives 7.
 */
package com.jd.dh.app.utils

import rx.functions.Func1

class CountDownMapper(private val seconds: Int) : Func1<Long, Int> {
    override fun call(t: Long): Int {
        return seconds - t.toInt()
    }
}
