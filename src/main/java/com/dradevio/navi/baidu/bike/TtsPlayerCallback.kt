/*
 * Answers the navigation SDK's TTS queries by delegating to the BikeNaviFacade listener when one
 * is registered, else to the local player.
 */
package com.dradevio.navi.baidu.bike

import android.util.Log
import com.baidu.mapapi.tts.WNTTSManager
import com.alvirel.tts.TtsPlayer

/**
 * 百度骑行导航TTS播放回调
 */
class TtsPlayerCallback(private var ttsHelper: TtsPlayer?) : WNTTSManager.IWNOuterTTSPlayerCallback {

    fun release() {
        ttsHelper = null
    }

    override fun getTTSState(): Int {
        return if (BikeNaviFacade.hasTtsListener()) {
            // State is reported as 1 while speaking and 0 otherwise.
            if (BikeNaviFacade.isTtsPlaying()) 1 else 0
        } else {
            if (ttsHelper?.isSpeaking == true) 1 else 0
        }
    }

    override fun playTTSText(
        text: String?,
        mode: Int,
        priority: Int
    ): Int {
        return if (BikeNaviFacade.hasTtsListener()) {
            // The SDK's mode and priority are ignored, and the facade call always interrupts.
            BikeNaviFacade.playTtsText(text, true)
        } else {
            Log.e("BikeNavi", "播放文本$text")
            ttsHelper?.speak(text)
            1
        }
    }
}
