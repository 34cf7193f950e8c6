/*
 * Player contract with two optional prepare overloads that have empty defaults, then required
 * playback and release controls.
 */
package com.jd.dh.app.video_inquire.player

import java.io.InputStream

interface IPlayer {

    fun prepare(stream: InputStream) {}
    fun prepare(audioResId: Int) {

    }
    fun play()
    fun pause()
    fun resume()
    fun stop()
    fun release()
}
