/*
 * Wraps one MediaPlayer that is created on first use and reused for every source. prepareSource
 * resets it, sets the source and calls prepareAsync; the prepared listener then starts playback.
 * Failures from MediaPlayer calls and from its error callback reach the ErrorListener with
 * negative codes: -1 start, -2 pause, -3 stop, -4 release, -5 player error.
 */
package com.dradevio.uumedia.module

import android.content.Context
import android.media.MediaPlayer

/**
 * 单纯的 MediaPlayer 操作
 */
class PlayerEngine {

    private var mediaPlayer: MediaPlayer? = null
    private var errorListener: ErrorListener? = null

    private fun createMediaPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            setOnPreparedListener { start() }
            setOnErrorListener { mp, what, extra ->
                errorListener?.onError(-5, Exception("mediaPlayer error what=$what,extra=$extra"))
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                true
            }
            setOnCompletionListener { }
        }
    }

    private fun <T> prepareSource(context: Context, source: T): Boolean {
        // 初始化
        if (null == mediaPlayer){
            mediaPlayer = createMediaPlayer()
        }

        // 设置数据源并准备播放
        return try {
            // Reset puts a reused player back in the idle state, which setDataSource requires.
            mediaPlayer?.reset()
            val setSourceSuccess = mediaPlayer?.setDataSource(context, source) ?: false
            // Runs even when the source was not set; an exception thrown here lands in the catch
            // below and yields false.
            mediaPlayer?.prepareAsync()  // 异步准备，避免阻塞主线程
            setSourceSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setRawResource(context: Context, id: Int): Boolean{
        return prepareSource(context, id)
    }

    fun pause() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) {
                    pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onError(-2, e)
        }
    }

    fun release() {
        stop()
        try {
            mediaPlayer?.apply {
                release()
                // Clearing the field makes the next prepareSource create a fresh player.
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onError(-4, e)
        }
    }

    fun setErrorListener(callback: ErrorListener){
        errorListener = callback
    }

    fun start() {
        try {
            mediaPlayer?.apply {
                if (!this.isPlaying) {
                    start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onError(-1, e)
        }
    }

    fun stop() {
        try {
            mediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            errorListener?.onError(-3, e)
        }
    }
}
