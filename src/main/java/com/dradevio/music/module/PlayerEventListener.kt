/*
 * Adapts MediaPlayer completion, error and prepared events into PlayerCallback calls for one
 * UuMediaPlayer. It also lets that player push its own status, error and start events through the
 * same optional callback. With no callback set, every event is dropped.
 */
package com.dradevio.music.module

import android.media.MediaPlayer

class PlayerEventListener(private val uuMediaPlayer: UuMediaPlayer) : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener {

    private var callback: PlayerCallback? = null

    fun clearCallback() {
        callback = null
    }

    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    fun dispatchStatus(uuMediaPlayer: UuMediaPlayer, status: Int) {
        callback?.onStatusChanged(uuMediaPlayer, status)
    }

    fun dispatchError(throwable: Throwable?) {
        callback?.onError(throwable)
    }

    fun dispatchStarted() {
        callback?.onStarted(uuMediaPlayer)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        callback?.onStatusChanged(uuMediaPlayer, 0)
    }

    /**
     * Reports status -2, and returning true tells MediaPlayer the error was handled, so
     * onCompletion is not also called.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        callback?.onStatusChanged(uuMediaPlayer, -2)
        return true
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mp?.start()
        callback?.onStarted(uuMediaPlayer)
    }
}
