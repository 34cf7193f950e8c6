package com.jd.dh.app.video_inquire.player

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the ring while the patient is being called, looping until released.
 */
class VideoRingPlayer(private val context: Context) : IPlayer {
    private var player: MediaPlayer? = null

    override fun prepare(audioResId: Int) {
        // Releases any earlier player first, so preparing again leaves no MediaPlayer open.
        release()
        // create returns null when the sound can't be opened: the call then goes on silently.
        player = MediaPlayer.create(context, audioResId)?.apply { isLooping = true }
    }

    override fun play() {
        player?.start()
    }

    override fun pause() {
        // MediaPlayer reports an error when paused in a state where it isn't playing, so only a
        // playing player is paused.
        player?.takeIf { it.isPlaying }?.pause()
    }

    override fun resume() {
        player?.start()
    }

    override fun stop() {
        player?.stop()
    }

    override fun release() {
        // After release every call is a no-op until prepare runs again.
        player?.release()
        player = null
    }
}
