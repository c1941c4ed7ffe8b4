package com.dradevio.systemcore.view

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dradevio.systemfloating.SystemFloatingView

/**
 * The floating window shown while the app is in the background: the app's icon; a tap brings the
 * app back to the front.
 */
class BackgroundWindow(context: Context) : SystemFloatingView(context) {
    init {
        val icon = ImageView(context)
        icon.setImageDrawable(context.applicationInfo.loadIcon(context.packageManager))
        addView(icon)
        setOnClickListener {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                context.startActivity(intent)
            }
        }
    }
}
