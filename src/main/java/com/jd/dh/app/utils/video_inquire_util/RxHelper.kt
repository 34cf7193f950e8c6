/*
 * Groups RxJava 1 subscriptions under string tags so they can be cancelled together, and builds
 * one-second timers. addSubscription skips null or already-unsubscribed subscriptions. It appends
 * the rest to the tag's list. dispose(tag) takes that list out of the shared map and unsubscribes
 * each entry through the vararg overload. Both timers tick on the computation scheduler and
 * deliver on the Android main thread. They map the interval's zero-based counter to counting down
 * or counting up.
 */
package com.jd.dh.app.utils.video_inquire_util

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxHelper {
    private val subscriptionMap = mutableMapOf<String, MutableList<Subscription>>()

    fun addSubscription(tag:String, subscription: Subscription?){
        if (isDisposed(subscription))return
        // isDisposed returned false, so the subscription is non-null here. getOrPut creates the
        // list the first time a tag is used.
        subscriptionMap.getOrPut(tag,{ mutableListOf() }).add(subscription!!)
    }

    /**
     * The list is removed from the map after disposing, so later additions under the same tag
     * start a new list.
     */
    fun dispose(tag:String){
        subscriptionMap.remove(tag)?.forEach {
            dispose(it)
        }
    }

    fun countDownBySecond(seconds: Int): Observable<Int> {
        // For example, countDownBySecond(3) emits 3, 2, 1 one second apart and never emits 0. A
        // value of zero or below completes without emitting.
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .take(seconds)
                .map(CountDownMapper(seconds))
                .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun tickBySecond(limit: Int =  -1): Observable<Int> {
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                .run {
                    // A limit of zero or below, the default -1, keeps ticking until unsubscribed.
                    if (limit >0) this.take(limit)
                    else this
                }
                .map(TickMapper)
                .observeOn(AndroidSchedulers.mainThread())

    }

    @JvmStatic
    fun dispose(vararg subscription: Subscription?) {
        subscription.forEach {
            if (it != null && !it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }

    private class CountDownMapper(private val seconds: Int) : Func1<Long, Int> {
        override fun call(aLong: Long): Int {
            // The first counter value is 0, so the first emission equals seconds.
            return seconds - aLong.toInt()
        }
    }

    private object TickMapper : Func1<Long, Int> {
        override fun call(aLong: Long): Int {
            // The first tick comes after one second with counter 0, which is emitted as 1.
            return aLong.toInt() + 1
        }
    }

    @JvmStatic
    fun isDisposed(subscription: Subscription?): Boolean {
        return subscription == null || subscription.isUnsubscribed
    }

}
