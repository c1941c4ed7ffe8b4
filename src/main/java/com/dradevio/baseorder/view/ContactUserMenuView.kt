/*
 * Shows contact entries as items of a DynamicView laid out in three columns, one item per
 * OrderExtraInfo. createItemView inflates the item layout, and bindItemView fills it. The item's
 * status picks the icon and the label, and its title controls an optional bubble.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dradevio.baseorder.R
import com.dradevio.order.bean.OrderExtraInfo
import com.alnodor.ui.DynamicView

/**
 * 联系用户菜单视图控件。
 *
 * 展示"普通电话"/"短信通知"等联系用户入口。
 */
class ContactUserMenuView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : DynamicView<OrderExtraInfo>(context!!, attrs) {

    init {
        columns = 3
    }

    override fun createItemView(inflater: LayoutInflater?, item: OrderExtraInfo): View {
        // The item is inflated with a null parent, so layout_ attributes on the item's root are
        // not applied from a parent here. A null inflater throws.
        return inflater!!.inflate(R.layout.item_contact_user, null)
    }

    override fun bindItemView(root: View, item: OrderExtraInfo) {
        val textView = root.findViewById<TextView>(R.id.tv_menu_name)
        val bubble = root.findViewById<TextView>(R.id.tv_bubble)
        val img = root.findViewById<View>(R.id.img_icon)

        // Status 2 gives the phone icon and "普通电话", status 3 the message icon and "短信通知". Any
        // other status leaves the label empty and does not set the icon background.
        val name: String = when (item?.status) {
            2 -> {
                img.setBackgroundResource(R.drawable.icon_phone_order)
                "普通电话"
            }
            3 -> {
                img.setBackgroundResource(R.drawable.icon_message_order)
                "短信通知"
            }
            else -> ""
        }
        textView.text = name

        // A null or empty title hides the bubble. Otherwise the bubble shows the title.
        if (TextUtils.isEmpty(item?.title)) {
            bubble.visibility = GONE
        } else {
            bubble.text = item?.title
            bubble.visibility = VISIBLE
        }
    }
}
