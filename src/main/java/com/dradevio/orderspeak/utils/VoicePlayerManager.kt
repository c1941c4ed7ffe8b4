/*
 * Speaks text through one of several engines, chosen from the user's broadcast-type setting. A
 * single lazily created instance sits behind the companion's static methods. The first static call
 * builds it, selects an engine and starts a phone-state listener that pauses playback on ringing,
 * off-hook or state 3 and resumes it on idle. Each speak goes through ensurePlayer, which redoes
 * the selection whenever the current engine is absent or idle, so setting changes take effect
 * between utterances. Engines are cached per kind and live until releaseInstance shuts them all
 * down and drops the instance.
 */
package com.dradevio.orderspeak.utils

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.milanix.beltanex.lib.util.TelePhoneListener
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.muteplayer.MutePlayer
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.tts.BaseTtsEngine
import com.dradevio.tts.SdkTtsEngine
import com.dradevio.tts.TtsError
import com.dradevio.tts.TtsListener
import com.dradevio.tts.v4.RemoteTtsEngine
import com.dradevio.uumedia.MediaServicePlayer
import com.dradevio.util.AnalyticsUtil

class VoicePlayerManager(private val context: Context) {
    var phoneListener: TelePhoneListener? = null
    var baiduPlayer: RemoteTtsEngine? = null // 百度语音
    var systemPlayer: SdkTtsEngine? = null
    var mediaPlayer: MediaServicePlayer? = null
    var mutePlayer: MutePlayer? = null // 静音播放
    /**
     * Points at one of the four cached engine fields, or is null before selection and after
     * release. Pause, resume, stop and speak all act on it.
     */
    var currentPlayer: BaseTtsEngine? = null // 当前播放器
    private val app: UuApplication? = AppUtils.getUuApplication(context)


    /**
     * Built on the first speak and then reused, so all utterances share the same error reporting
     * and finish handling.
     */
    var ttsListener: TtsListener? = null // 播报监听器

    companion object {
        /**
         * Keeps the context of the first caller for its whole life; contexts passed to later calls
         * only decide whether a call does anything.
         */
        private var instance: VoicePlayerManager? = null

        @JvmStatic
        private fun getInstance(context: Context): VoicePlayerManager {
            if (instance == null) {
                instance = VoicePlayerManager(context)
                instance?.initPlayers()
            }
            return instance!!
        }

        @JvmStatic
        fun releaseInstance() {
            // The engines are shut down before the reference is cleared, so the next static call
            // builds a fresh instance and reads the settings again.
            instance?.releaseAll()
            instance = null
        }

        @JvmStatic
        fun speakText(context: Context?, text: String) {
            context?.let {
                // Passing no intent makes the given text the one spoken; a null context does
                // nothing.
                getInstance(it).speakText(null, text)
            }
        }

        @JvmStatic
        fun stopSpeaking(context: Context?): Boolean {
            // Returns false only for a null context; true does not mean anything was playing.
            if (context == null) return false
            getInstance(context).stopPlayback()
            return true
        }

        @JvmStatic
        fun pauseSpeaking(context: Context) {
            getInstance(context).pausePlayer()
        }

        @JvmStatic
        fun resumeSpeaking(context: Context) {
            getInstance(context).resumePlayer()
        }
    }

    /***********************************************************
     *                   播放器初始化相关                     *
     ***********************************************************/

    /**
     * 初始化播报器并注册电话监听
     */
    fun initPlayers() {
        selectPlayer()
        registerPhoneListener()
    }

    /**
     * 根据播报类型初始化播报器
     */
    private fun selectPlayer() {
        val type = AppServices.getBaseUserInfoConfig().getVoiceBroadcastType() // 播报类型 0:静音 1:百度 2:提示音
        // A type outside 0 to 2 leaves currentPlayer as it was. Each engine is created once and
        // reused by later selections, so an engine from an earlier type stays alive until
        // releasePlayers.
        when (type) {
            0 -> {
                if (mutePlayer == null) {
                    mutePlayer = MutePlayer(context, AppServices.getUserLocalConfig().getAudioStreamType())
                }
                currentPlayer = mutePlayer
            }
            1 -> {
                // Within type 1, out-TTS mode 1 picks the SDK engine, initialized right after it
                // is constructed. Any other mode picks the remote engine, whose failure messages
                // go to analytics.
                if (UserLocalConfigAccessor.getOutTtsMode() == 1) {
                    if (systemPlayer == null) {
                        systemPlayer = SdkTtsEngine(context)
                        systemPlayer!!.initialize()
                    }
                    currentPlayer = systemPlayer
                } else {
                    if (baiduPlayer == null) {
                        baiduPlayer = RemoteTtsEngine(context) { msg ->
                            AnalyticsUtil.reportPage(context, "百度语音错误$msg")
                        }
                    }
                    currentPlayer = baiduPlayer
                }
            }
            2 -> {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaServicePlayer(context, AppServices.getUserLocalConfig().getAudioStreamType())
                }
                currentPlayer = mediaPlayer
            }
        }
    }

    /**
     * 注册电话监听器，控制通话期间暂停播报
     */
    private fun registerPhoneListener() {
        phoneListener = TelePhoneListener(context)
        phoneListener!!.startListening()
        phoneListener!!.setCallbackListener(object : TelePhoneListener.OnCallStateChangedListener {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                // Ringing, off-hook and state 3 all pause, idle resumes, and every other state is
                // ignored.
                when (state) {
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        pausePlayer()
                    }
                    TelephonyManager.CALL_STATE_RINGING -> {
                        pausePlayer()
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        resumePlayer()
                    }
                    3 -> {
                        pausePlayer()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 释放所有播放器与监听
     */
    fun releaseAll() {
        releasePlayers()
        unregisterPhoneListener()
    }

    private fun releasePlayers() {
        // Each engine is shut down in its own try block, so one failing shutdown does not stop the
        // rest from being shut down and cleared.
        try {
            baiduPlayer?.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        baiduPlayer = null

        try {
            systemPlayer?.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        systemPlayer = null

        try {
            mediaPlayer?.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer = null

        try {
            mutePlayer?.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mutePlayer = null

        currentPlayer = null
    }

    private fun unregisterPhoneListener() {
        phoneListener?.stop()
        phoneListener = null
    }

    /***********************************************************
     *                     播放控制相关                       *
     ***********************************************************/

    /**
     * 通话期间暂停播报
     */
    private fun pausePlayer() {
        // Only an engine that reports isSpeaking is paused, so a call that arrives while nothing
        // is playing changes nothing.
        if (currentPlayer != null && currentPlayer!!.isSpeaking()) {
            currentPlayer!!.pause()
        }
    }

    /**
     * 通话结束后恢复播报
     */
    private fun resumePlayer() {
        // Resumes only when the current engine's isPlaying reports true.
        if (currentPlayer != null && currentPlayer!!.isPlaying()) {
            currentPlayer?.resume()
        }
    }

    /**
     * 开始播报
     * @param intent 播报请求（可为空）
     * @param defaultText 默认播报文本
     */
    private fun speakText(intent: Intent?, defaultText: String = "") {
        // An intent's Text extra takes precedence; a null intent or a missing extra falls back to
        // defaultText.
        val text = intent?.getStringExtra("Text") ?: defaultText

        // 懒加载 TtsListener
        if (ttsListener == null) {
            ttsListener = object : TtsListener {
                override fun onStart(engine: BaseTtsEngine?) {}
                override fun onCancel(engine: BaseTtsEngine?) {}
                override fun onResume(engine: BaseTtsEngine?) {}
                override fun onProgress(engine: BaseTtsEngine?, percent: Int) {}
                override fun onPause(engine: BaseTtsEngine?) {}

                override fun onError(engine: BaseTtsEngine?, error: TtsError?) {
                    val type = AppServices.getBaseUserInfoConfig().getVoiceBroadcastType()
                    val errCode = error?.errorCode ?: -1
                    val errMsg = error?.message ?: "unknown err"
                    val errorLog = "Base TTS Error, 当前播报类型：$type ,code=$errCode ,msg=$errMsg"
                    AnalyticsUtil.reportPage(context, errorLog)
                }

                override fun onFinish(engine: BaseTtsEngine?) {
                    // Each finished utterance asks the application, when one was found, to update
                    // its real-time dialog.
                    app?.updateRealTimeDialog()
                }
            }
        }

        // Null or empty text is never spoken. The listener's onError gets code -3 instead, so it
        // reaches analytics like an engine failure, and ensurePlayer still runs.
        if (TextUtils.isEmpty(text)) {
            // 文本为空，走 onError 逻辑
            ttsListener?.onError(ensurePlayer(), TtsError(-3, "语音内容为空"))
        } else {
            ensurePlayer().speak(text, ttsListener)
        }
    }

    /**
     * 停止播报
     */
    private fun stopPlayback() {
        currentPlayer?.stopPlayback()
    }

    /**
     * 确保有可用的播报器，否则依据播报类型重新选择
     */
    private fun ensurePlayer(): BaseTtsEngine {
        // Selects again when there is no engine or the current one is idle, while an engine still
        // speaking is kept. For example, if the broadcast type changes from 1 to 2 between
        // utterances, the next speak switches to the media player.
        if (currentPlayer == null || currentPlayer?.isSpeaking() == false) {
            selectPlayer()
        }
        return currentPlayer!!
    }
}
