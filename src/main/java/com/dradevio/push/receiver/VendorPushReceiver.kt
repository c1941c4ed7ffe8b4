/*
 * Receives broadcasts and returns at once on a null context or intent; when the Type extra is 0 or
 * absent it reads the BRAND and Token extras.
 */
package com.dradevio.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VendorPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        val type = intent.getIntExtra("Type", 0)
        if (type == 0) {
            // Extras are read but not used further
            val brand = intent.getIntExtra("BRAND", 0)
            val token = intent.getStringExtra("Token")
        }
    }
}
