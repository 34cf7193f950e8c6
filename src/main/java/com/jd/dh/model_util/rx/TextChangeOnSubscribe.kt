/*
 * Rx source for an EditText's text. On subscribe it adds a text watcher that forwards each new
 * text, registers the watcher's removal for unsubscribe, and then emits the current text.
 */
package com.jd.dh.model_util.rx

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import rx.Observable
import rx.Subscriber
import rx.android.MainThreadSubscription

/**
 * Emits the field's text at once and again after every change, until unsubscribed (which takes
 * the watcher off the field).
 */
class TextChangeOnSubscribe(private val view: EditText) : Observable.OnSubscribe<CharSequence> {

    override fun call(subscriber: Subscriber<in CharSequence>) {
        // Throws unless called on the main thread, since the watcher is added to the view
        // directly.
        MainThreadSubscription.verifyMainThread()
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!subscriber.isUnsubscribed) subscriber.onNext(s)
            }

            override fun afterTextChanged(s: Editable) {}
        }
        view.addTextChangedListener(watcher)
        subscriber.add(object : MainThreadSubscription() {
            override fun onUnsubscribe() {
                view.removeTextChangedListener(watcher)
            }
        })
        // Emitted after the watcher is registered, so the subscriber starts with the text as it is
        // now.
        subscriber.onNext(view.text)
    }
}
