package com.jd.dh.model_util.rx

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object ModelCountDownUtils {
    fun countDownBySecond(seconds: Int): Observable<Int> {
        // The first emission comes one second after subscribing, with tick 0 giving the full
        // count. For 3 seconds: 3, 2, 1, 0, and it completes once it has emitted 0.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .map { t ->
                    seconds - t.toInt()
                }.takeUntil { it <= 0 }.observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun dispose(subscription: Subscription?) {
        // A null subscription is treated as nothing to stop.
        if (subscription == null) return
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    @JvmStatic
    fun isDisposed(subscription: Subscription?): Boolean {
        // A null subscription counts as disposed, so callers may start a new one.
        if (subscription == null) return true
        return subscription.isUnsubscribed
    }
}
