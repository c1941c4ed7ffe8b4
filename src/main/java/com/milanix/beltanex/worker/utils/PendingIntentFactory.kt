/*
 * Builds broadcast and activity PendingIntents with one shared flag rule. On Android 12 (API S)
 * and later the intent is marked immutable as well as update-current, while older versions get
 * update-current alone.
 */
package com.milanix.beltanex.worker.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object PendingIntentFactory {
    fun getBroadcastIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent for this request code and
        // intent but replaces its extras with the new intent's.
        return PendingIntent.getBroadcast(
            context, requestCode, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getActivity(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
