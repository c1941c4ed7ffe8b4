/*
 * Keeps one text-to-speech player for the life of the service, creating it in onCreate and
 * releasing it in onDestroy. Each start command either speaks the "Text" extra or pauses playback,
 * and startService builds that command from a type and a text.
 */
package com.dradevio.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.alvirel.tts.TtsPlayer

/**
 * 文字转语音管理服务
 * 支持后台语音播报
 */
class TtsServices : Service() {

    /**
     * 语音播放器
     */
    var ttsEngine: TtsPlayer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 判断参数
        val type = if (intent == null) {
            null
        } else {
            intent.getIntExtra("Type", 0)
        }
        // A null intent gives a null type, and any nonzero type also pauses, so only type 0
        // speaks; for example, type 4 pauses.
        if (type == null || type != 0) {
            ttsEngine?.pause()
        } else {
            // The intent cannot be null on this branch because a null intent gives a null type.
            ttsEngine?.speak(intent?.getStringExtra("Text"))
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        ttsEngine = TtsPlayer(this)
    }

    override fun onDestroy() {
        ttsEngine?.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {

        /**
         * 通知服务播放（类型为0）或暂停语音
         */
        @JvmStatic
        fun startService(context: Context, type: Int, text: String) {
            val intent = Intent(context, TtsServices::class.java)
            intent.putExtra("Type", type)
            intent.putExtra("Text", text)
            try {
                // A failed start is only printed, so the caller gets no sign that nothing was
                // played or paused.
                context.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
