/*
 * Requests audio focus for media playback and passes both the request result and later focus
 * changes to weak-referenced listeners. On Android O and above the attributes and
 * AudioFocusRequest are built once and reused on every call; older versions use the stream-based
 * request with this object as change listener.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.jd.dh.app.DoctorHelperApplication
import java.lang.ref.WeakReference

/**
 * 焦点管理
 */
object AudioFocusHelper : AudioManager.OnAudioFocusChangeListener {
    private var focusRequest: AudioFocusRequest? = null
    private var audioAttributes: AudioAttributes? = null
    private val listenerList = mutableListOf<WeakReference<OnRequestFocusResultListener>>()


    interface OnRequestFocusResultListener {
        /**
         * 焦点申请返回的结果，未发起申请时为 -1
         */
        fun onHandleResult(result: Int) {}

       fun onAudioFocusChange(focusState: Int) {}
    }

    fun addListener(listener: OnRequestFocusResultListener) {
        // Listeners are compared by referent, so adding the same object twice keeps one entry.
        if (listenerList.find { it.get() == listener } == null) {
            listenerList.add(WeakReference(listener))
        }
    }

    fun removeListener(listener: OnRequestFocusResultListener) {
        // Also drops entries whose listener has been collected.
        listenerList.removeAll { it.get() == null || it.get() == listener }
    }

    fun requestFocus() {
        (DoctorHelperApplication.instance?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.run {
            // Keeps -1 only when no request is made; otherwise holds the requestAudioFocus result.
            var state = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (focusRequest == null) {
                    if (audioAttributes == null) {
                        audioAttributes = AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    }
                    focusRequest = audioAttributes?.let {
                        // With willPauseWhenDucked set, a duck loss reaches onAudioFocusChange
                        // instead of the system lowering volume itself.
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                .setAudioAttributes(it)
                                .setWillPauseWhenDucked(true)
                                .setOnAudioFocusChangeListener(this@AudioFocusHelper)
                                .build()
                    }
                }
                focusRequest?.apply {
                    state = requestAudioFocus(this)
                }
            } else {
                @Suppress("DEPRECATION")
                state = requestAudioFocus(
                    this@AudioFocusHelper,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
            for (listener in listenerList) {
                listener.get()?.onHandleResult(state)
            }
        }
    }

    /**
     * System focus changes such as AUDIOFOCUS_LOSS are passed on unchanged to every live listener.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        for (l in listenerList) {
            l.get()?.onAudioFocusChange(focusChange)
        }
    }

}
