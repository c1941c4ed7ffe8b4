/*
 * Plays audio files one after another through a single MediaPlayer. Start and finish are reported
 * to an optional listener through a main-looper Handler, so callbacks run on the main thread
 * whatever thread calls play. Message 1 is posted when play begins. Message 2 is posted on
 * completion, on a player error or when setup throws. release tears down the player and drops
 * pending messages.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

class SoundPlayer(context: Context) {
    var context: Context = context
    var player: MediaPlayer? = null
    var handler: Handler
    private var listener: PlaybackListener? = null

    private fun onPlaybackCompleted(mp: MediaPlayer?) {
        notifyFinished()
    }

    private fun onPlaybackError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("Finals", "播放失败")
        notifyFinished()
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener and finish is posted once.
        return true
    }

    init {
        // Bound to the main looper so listener callbacks always run on the UI thread.
        handler = object : Handler(Looper.getMainLooper()) {

            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> { // 播放开始
                        if (listener != null) {
                            try {
                                listener!!.onStart()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    2 -> { // 播放结束
                        try {
                            listener?.onFinish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                super.handleMessage(msg)
            }
        }
        player = MediaPlayer()
        player!!.setOnCompletionListener { mp -> this.onPlaybackCompleted(mp) }
        player!!.setOnErrorListener { mp, what, extra -> this.onPlaybackError(mp, what, extra) }
    }

    fun release() {
        try {
            if (player != null) {
                if (player!!.isPlaying) {
                    player!!.stop()
                }
                player!!.reset()
                player!!.release()
            }
            // This is set to null only when teardown succeeds; otherwise finally retries release
            // on the leftover player.
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (player != null) {
                    player!!.release()
                }
            } catch (ignored: Exception) {
            }
        }
        // Drops queued start and finish messages so the listener hears nothing after release.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 播放指定文件
     *
     * @param strSoundPath 音频文件路径
     */
    fun play(strSoundPath: String?) {
        // Start is posted before prepare, which runs synchronously and blocks the calling thread
        // while it loads the file.
        handler.sendEmptyMessage(1)
        try {
            // reset returns the player to idle so a new data source can be set after earlier
            // playback; after release the null player throws here, and the catch posts finish.
            player!!.reset()
            player!!.setDataSource(strSoundPath)
            player!!.prepare()
            player!!.start()
        } catch (e: Exception) {
            e.printStackTrace()
            notifyFinished()
        }
    }

    fun clearListener() {
        listener = null
    }

    fun setPlaybackListener(listener: PlaybackListener?) {
        this.listener = listener
    }

    /**
     * Stopping posts no finish message, so the listener is not told.
     */
    fun stop() {
        try {
            if (player != null && player!!.isPlaying) {
                player!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isPlaying: Boolean
        get() {
            var result = false
            try {
                // Any failure, including a null player after release, reads as not playing.
                result = player!!.isPlaying
            } catch (ignored: Exception) {
            }
            return result
        }

    fun notifyFinished() {
        handler.sendEmptyMessage(2)
    }

    // 播放状态回调
    interface PlaybackListener {
        fun onFinish()
        fun onStart()
    }
}
