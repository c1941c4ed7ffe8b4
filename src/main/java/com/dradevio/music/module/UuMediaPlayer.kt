/*
 * Wraps one lazily created MediaPlayer and reports outcomes through a PlayerEventListener built
 * for this instance. playSource creates the player on demand and resets it. Remote sources are
 * prepared asynchronously and the listener starts them; local files are prepared and started
 * directly. pause, resume, stop and isPlaying act only when a player exists. release frees the
 * player and sets it to null, so the next playSource builds a fresh one. Statuses sent are -1 for
 * an exception while loading and -2 for a missing file or media error.
 */
package com.dradevio.music.module

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.File

open class UuMediaPlayer(var context: Context) {

    private var player: MediaPlayer? = null

    private var listener: PlayerEventListener? = PlayerEventListener(this)

    /**
     * Hooks the same listener to all three events, so asynchronously prepared sources start
     * automatically in onPrepared.
     */
    private fun ensurePlayer() {
        if (player == null) {
            player = MediaPlayer().also {
                it.setOnCompletionListener(listener)
                it.setOnErrorListener(listener)
                it.setOnPreparedListener(listener)
            }
        }
    }

    private fun notifyError(e: Exception) {
        listener?.dispatchError(e)
    }

    protected fun isNetworkSource(source: String): Boolean =
        source.startsWith("http://") || source.startsWith("https://") || source.startsWith("content://")

    fun isPlaying(): Boolean {
        try {
            val mediaPlayer = player
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(e)
        }
        return false
    }

    fun pause() {
        try {
            val mediaPlayer = player
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                mediaPlayer.pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(e)
        }
    }

    // Remote sources are prepared asynchronously; type 1 resolves the source as a Uri.
    open fun playSource(source: String, type: Int = 0): Boolean {
        return try {
            ensurePlayer()
            val mediaPlayer = player
            if (mediaPlayer == null) {
                true
            } else {
                // reset returns a reused player to the idle state, which setDataSource requires.
                mediaPlayer.reset()
                if (isNetworkSource(source)) {
                    when (type) {
                        1 -> mediaPlayer.setDataSource(context, Uri.parse(source))
                        else -> mediaPlayer.setDataSource(source)
                    }
                    mediaPlayer.prepareAsync()
                    true
                } else {
                    // A missing local file reports status -2 but still returns true; false comes
                    // only from a thrown exception.
                    if (File(source).exists()) {
                        mediaPlayer.setDataSource(source)
                        mediaPlayer.prepare()
                        mediaPlayer.start()
                        listener?.dispatchStarted()
                        true
                    } else {
                        listener?.dispatchStatus(this, -2)
                        true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.dispatchStatus(this, -1)
            false
        }
    }

    fun resume() {
        try {
            val mediaPlayer = player
            if (mediaPlayer != null && !mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(e)
        }
    }

    /**
     * Stops only if playing, then resets and releases. If any of these throws, the finally block
     * retries release on the player that is still set.
     */
    open fun release() {
        try {
            val mediaPlayer = player
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.stop()
                }
                mediaPlayer.reset()
                mediaPlayer.release()
                player = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(e)
        } finally {
            // Make sure the player is released even if stopping or resetting failed.
            val mediaPlayer = player
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.release()
                } catch (inner: Exception) {
                    inner.printStackTrace()
                    notifyError(inner)
                }
                player = null
            }
        }
    }

    /**
     * Unlike release, stop keeps the player object, so a later playSource reuses it after reset.
     */
    fun stop() {
        try {
            val mediaPlayer = player
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(e)
        }
    }

    fun setCallback(callback: PlayerCallback?) {
        listener?.setCallback(callback)
    }

}
