/*
 * Plays a bundled money-in-bag sound through one lazily created MediaPlayer, printing and
 * reporting any exception to AnalyticsUtil instead of throwing it.
 */
package com.dradevio.baseorder.utils

import android.content.Context
import android.media.MediaPlayer
import com.dradevio.baseorder.R
import com.dradevio.util.AnalyticsUtil

/**
 * 货币袋音效播报工具
 */
class MoneyBagSoundPlayer(var context: Context) {

    var mediaPlayer: MediaPlayer? = null

    fun play() {
        try {
            // The player is created on the first play() call and reused by later calls.
            if (mediaPlayer == null){
                mediaPlayer = MediaPlayer.create(context, R.raw.money_in_bag)
            }
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
    }

    fun release() {
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
        }
    }
}
