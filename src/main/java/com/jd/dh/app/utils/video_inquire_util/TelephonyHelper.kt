/*
 * Relays system call-state changes (ringing, off-hook, idle) to registered CallListener callbacks
 * held through weak references. startListen adds an optional callback, then subscribes one lazily
 * built PhoneStateListener to the telephony service. stopListen unsubscribes that listener, but
 * only if it was ever built. Callbacks can also be added or removed on their own, and those
 * registered later still receive events.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.jd.dh.app.DoctorHelperApplication
import java.lang.ref.WeakReference

object TelephonyHelper {

    /**
     * Set inside the lazy initializer, so stopListen can return early without touching
     * phoneStateListener, which would otherwise build it just to unregister it.
     */
    private var phoneStateListenerInited = false
    /**
     * Weak references do not keep callbacks alive; cleared entries are skipped during dispatch and
     * stay in the list until removeListener prunes them.
     */
    private val listenerList = mutableListOf<WeakReference<CallListener>>()
    private val phoneStateListener: PhoneStateListener by lazy {
        phoneStateListenerInited = true
        object : PhoneStateListener() {

            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                when (state) {
                    TelephonyManager.CALL_STATE_RINGING -> listenerList.forEach {
                        it.get()?.onPhoneRing()
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK -> listenerList.forEach {
                        it.get()?.onPhoneTalk()
                    }
                    TelephonyManager.CALL_STATE_IDLE -> listenerList.forEach {
                        it.get()?.onPhoneHungUp()
                    }
                }
                super.onCallStateChanged(state, incomingNumber)
            }
        }
    }

    fun startListen(listener: CallListener? = null) {
        addListener(listener)
        // If the application instance or the service is unavailable, nothing is subscribed, yet
        // the callback above is still registered.
        val telephonyManager = DoctorHelperApplication.instance?.getSystemService(Context.TELEPHONY_SERVICE)
                as? TelephonyManager
        telephonyManager?.apply {
            try {
                listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (ex:Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun stopListen() {
        if (!phoneStateListenerInited) {
            return
        }
        val telephonyManager = DoctorHelperApplication.instance?.getSystemService(Context.TELEPHONY_SERVICE)
                as? TelephonyManager
        telephonyManager?.apply {
            try {
                listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun addListener(listener: CallListener?) {
        listener ?: return
        // Duplicates are detected by equality against the live referents, so adding the same
        // callback twice keeps one entry.
        if (listenerList.all { it.get() != listener }) {
            listenerList.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: CallListener) {
        // Also drops every entry whose referent has been collected.
        listenerList.removeAll { it.get() == null || it.get() == listener }
    }


    /**
     * Empty default bodies let implementers override only the call states they need.
     */
    interface CallListener {

        fun onPhoneRing() {}

        fun onPhoneTalk() {}

        fun onPhoneHungUp() {}
    }
}
