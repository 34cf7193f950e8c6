package com.jd.dh.app.utils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Rxjava辅助类
 *
 */
object RxHelper {

    /**
     * 按秒倒计时
     *
     * @param seconds 秒数
     * @return [Observable]<[Int]>
     */
    fun countDownBySecond(seconds: Int): Observable<Int> {
        // First tick comes after one second with index 0, so it emits seconds, seconds-1 and so
        // on, and completes once it has emitted 0.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
            .map { seconds - it.toInt() }
            .takeUntil { it <= 0 }
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun dispose(subscription: Subscription?) {
        // Null or already unsubscribed subscriptions are left alone.
        subscription?.apply {
            if (!isUnsubscribed) unsubscribe()
        }
    }

    @JvmStatic
    fun isDisposed(subscription: Subscription?): Boolean {
        // A null subscription counts as disposed.
        return subscription?.isUnsubscribed ?: true
    }
}
