package com.alvirel.comdialog.v2

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One entry of the share sheet: the channel's icon above its name.
 */
class ShareThreeDialogItemView(context: Context, val info: ItemInfo) : LinearLayout(context) {

    class ItemInfo(val type: Int, val iconRes: Int, val name: String)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(ImageView(context).apply { setImageResource(info.iconRes) }, LayoutParams(size, size))
        addView(TextView(context).apply { text = info.name })
    }
}
