/*
 * Adds chainable Animator extensions that attach an adapter listener running the given action at
 * animation start or end, and return the same Animator.
 */
package com.jd.dh.app.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

fun Animator.onEnd(action: () -> Unit): Animator {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) = action()
    })
    return this
}

fun Animator.onStart(action: () -> Unit): Animator {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) = action()
    })
    return this
}
