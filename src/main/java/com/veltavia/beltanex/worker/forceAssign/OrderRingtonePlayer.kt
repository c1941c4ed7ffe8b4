/*
 * Wraps a MediaPlayer that loops one of two bundled sounds until it is released. playSound must
 * run before startPlayback; otherwise the player is still null and startPlayback does nothing.
 */
package com.veltavia.beltanex.worker.forceAssign

import android.content.Context
import android.media.MediaPlayer
import com.dradevio.huanxin.R
import com.dradevio.util.AnalyticsUtil

class OrderRingtonePlayer(var context: Context?) {
    var player: MediaPlayer? = null

    fun playNewOrder() = playSound(0)

    fun playSound(channel: Int) {
        // Channel 1 picks the changed-order sound; any other value, including the 0 that
        // playNewOrder passes, picks the new-order sound.
        val resId = if (channel == 1) R.raw.changed_order else R.raw.new_order
        try {
            player = MediaPlayer.create(context, resId)
            player?.let {
                it.isLooping = true
            }
        } catch (e: Exception) {
            AnalyticsUtil.reportError(context, e)
            e.printStackTrace()
        }
    }

    fun startPlayback() {
        try {
            player?.start()
        } catch (e: Exception) {
            AnalyticsUtil.reportError(context, e)
            e.printStackTrace()
        }
    }

    /**
     * Stops the player only if it is still playing, then frees it. Failures are reported and
     * logged rather than thrown.
     */
    fun release() {
        val p = player
        if (p != null) {
            try {
                if (p.isPlaying) {
                    p.stop()
                }
                p.release()
            } catch (e: Exception) {
                AnalyticsUtil.reportError(context, e)
                e.printStackTrace()
            }
        }
    }
}
