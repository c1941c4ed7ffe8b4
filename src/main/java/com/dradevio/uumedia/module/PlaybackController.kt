/*
 * Coordinates a lazily created PlayerEngine, a client listener and an auto-stop timer, all run on
 * a main-looper handler. play clears earlier state, prepares the raw resource and calls onReady on
 * success. It then schedules a DelayedFinishTimer that resets playback and reports onStop after
 * timeoutMillis. release clears the listener before resetting, so no callbacks reach the client,
 * and then frees the engine.
 */
package com.dradevio.uumedia.module

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import com.dradevio.uumedia.MediaBinderServiceListener

class PlaybackController(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var player: PlayerEngine? = null
    private var isPlaying = false
    private var listener: MediaBinderServiceListener? = null
    /**
     * Stays zero until setTimeoutSeconds is called; with zero, the timer posted by play runs
     * almost at once and stops playback.
     */
    private var timeoutMillis = 0L
    private var finishTimer: DelayedFinishTimer? = null

    // 延迟初始化播放器
    private fun initEngine() {
        if (null == player) {
            player = PlayerEngine()
            player?.setErrorListener(object : ErrorListener {
                override fun onError(what: Int, e: Exception) {
                    notifyError(what, e)
                }
            })
        }
    }

    // 停止播放状态
    private fun resetState() {
        isPlaying = false
        finishTimer?.cancel()
        // Also drops any pending timer run posted to this handler.
        handler.removeCallbacksAndMessages(null)
        player?.stop()
    }

    // 启动播放
    @Throws(RemoteException::class)
    private fun startPlayback(id: Int): Boolean {
        initEngine()
        val startPlay = player?.setRawResource(context, id) ?: false
        if (startPlay){
            listener?.onReady()
        }
        return startPlay
    }

    private fun notifyError(what: Int, e: Exception){
        listener?.onError(what, e.toString())
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun pause() {
        try {
            player?.pause()
            listener?.onCancel()
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(6, e)
        }
    }

    @Throws(RemoteException::class)
    fun play(id: Int) {
        resetState()
        // Stays false when the source could not be set, yet the timer below is still scheduled.
        isPlaying = startPlayback(id)
        // 自动停止计时
        finishTimer = DelayedFinishTimer(timeoutMillis, handler, object : OnFinishListener {
            override fun onFinish() {
                resetState()
                listener?.onStop()
            }
        })
        finishTimer?.schedule()
    }

    fun release() {
        listener = null
        resetState()
        player?.let {
            it.release()
            player = null
        }
    }

    fun resume() {
        try {
            player?.start()
            listener?.onComplete()
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(7, e)
        }
    }

    fun setTimeoutSeconds(seconds: Int) {
        // For example, 30 seconds becomes 30000 ms; it only affects timers created by later play
        // calls.
        timeoutMillis = seconds * 1000L
    }

    fun setListener(callback: MediaBinderServiceListener?) {
        listener = callback
    }

    fun stop() {
        resetState()
    }

}
