/*
 * Looks up notice text for a title code through AppServices, using the preset OrderFilter's order
 * type, send type, state and subtype, then speaks it with a SpeechPlayer that is created on first
 * use. Both completion and error are passed to one PlaybackCallback as onPlayEnd. After release
 * the player is gone, and the next speak builds a new one.
 */
package com.dradevio.othersetting.activity

import android.content.Context
import com.milanix.beltanex.worker.OrderFilter
import com.dradevio.media.SpeechListener
import com.dradevio.media.SpeechPlayer
import com.dradevio.system.app.AppServices

/**
 *
 * 通知语音播报管理类
 *
 * 没有进行播放状态管理，需自行控制播放状态
 */
class VoiceBroadcastManager(val context: Context) {

    private var mVoicePlayerManager: SpeechPlayer? = null
    private var mNoticePlayListener: PlaybackCallback? = null

    /**
     * Builds and wires the player only when none exists, so repeated speak calls reuse one
     * instance.
     */
    private fun buildSpeechPlayer() {
        if (mVoicePlayerManager == null) {
            mVoicePlayerManager = SpeechPlayer(context)
            mVoicePlayerManager?.setListener(object : SpeechListener {
                // An error ends playback the same way completion does, so callers cannot tell the
                // two apart.
                override fun onError(throwable: Throwable?) {
                    mNoticePlayListener?.onPlayEnd()
                }

                override fun onComplete(player: SpeechPlayer?, errorCode: Int) {
                    mNoticePlayListener?.onPlayEnd()
                }

                override fun onStart(player: SpeechPlayer?) = Unit
            })
        }
    }

    private fun removeSpeechPlayer() {
        mVoicePlayerManager?.release()
        mVoicePlayerManager = null
    }

    fun release() {
        removeSpeechPlayer()
    }

    fun speak(title: Int) {
        val userInfoHolder = OrderFilter.ofPreset()
        val content = AppServices.queryOrderInfo(
            userInfoHolder.orderType, userInfoHolder.sendType,
            userInfoHolder.state, userInfoHolder.subType, title
        )

        buildSpeechPlayer()
        mVoicePlayerManager?.speak(content)
    }

    /**
     * The listener reads this field at end time, so a callback set after speak still receives
     * onPlayEnd.
     */
    fun setCallback(callback: PlaybackCallback) {
        mNoticePlayListener = callback
    }

    fun stopPlayback() {
        // Does nothing if speak has not built a player yet or release has already cleared it.
        mVoicePlayerManager?.stop()
    }
}
