/*
 * Provides a process-wide entry point: startBikeNavi launches BaiduBikeActivity with the route
 * bundle, and a registered BikeTtsListener, when present, takes over speech that TtsPlayerCallback
 * would otherwise play itself.
 */
package com.dradevio.navi.baidu.bike

import android.content.Context
import android.content.Intent

/**
 * 骑行导航外部入口
 */
object BikeNaviFacade {

    /**
     * Holds at most one listener; registering replaces the previous one.
     */
    var ttsListener: BikeTtsListener? = null

    @JvmStatic
    fun hasTtsListener(): Boolean = ttsListener != null

    @JvmStatic
    fun isTtsPlaying(): Boolean = ttsListener?.isSpeaking() == true

    @JvmStatic
    fun clearTtsListener() {
        ttsListener = null
    }

    @JvmStatic
    fun registerTtsListener(listener: BikeTtsListener) {
        ttsListener = listener
    }

    @JvmStatic
    fun playTtsText(text: String?, interrupt: Boolean): Int {
        // With no listener registered this returns 0 without speaking.
        return ttsListener?.playTTSText(text, interrupt) ?: 0
    }

    @JvmStatic
    fun startBikeNavi(
        context: Context,
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double
    ) {
        val intent = Intent(context, BaiduBikeActivity::class.java).apply {
            // This flag is needed when context is not an activity; a failing start is only
            // printed.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("BikeBundle", BikeBundle(startLat, startLng, endLat, endLng))
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
