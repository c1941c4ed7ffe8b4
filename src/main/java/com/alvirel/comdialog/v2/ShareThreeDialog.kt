package com.alvirel.comdialog.v2

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.dradevio.huanxin.R

/**
 * Bottom share sheet: one row of channel entries; a tap reports the entry's type to onItemClick.
 */
open class ShareThreeDialog(context: Context) : CommonDialog(context) {

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundColor(Color.WHITE)
        val pad = (20 * context.resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
    }

    init {
        setContentView(row)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBottomGravity()
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setItems(items: List<ShareThreeDialogItemView.ItemInfo>) {
        row.removeAllViews()
        for (info in items) {
            val view = ShareThreeDialogItemView(context, info)
            view.setOnClickListener { onItemClick(info.type) }
            row.addView(view, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** Closes the sheet; subclasses hand the type on. */
    protected open fun onItemClick(type: Int) {
        dismiss()
    }

    companion object {
        /** 0 QQ, 1 WeChat chat, 2 WeChat moments, 7 save the picture. */
        @JvmStatic
        fun createItem(type: Int): ShareThreeDialogItemView.ItemInfo = when (type) {
            0 -> ShareThreeDialogItemView.ItemInfo(type, R.drawable.umeng_socialize_qq, "QQ")
            1 -> ShareThreeDialogItemView.ItemInfo(type, R.drawable.umeng_socialize_wechat, "微信好友")
            2 -> ShareThreeDialogItemView.ItemInfo(type, R.drawable.umeng_socialize_wxcircle, "朋友圈")
            else -> ShareThreeDialogItemView.ItemInfo(type, R.drawable.share_icon, "保存图片")
        }
    }
}
