/*
 * A grid of icon-and-label items. In the layout editor it fills itself with fixed sample data.
 * Each item's icon comes from a night URL in dark mode, otherwise from the day URL, and falls back
 * to a local drawable.
 */
package com.dradevio.homeinfo.more

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.ext.DynamicPowerView

class SlideTopItemView(context: Context, attrs: AttributeSet? = null) :
    DynamicPowerView<SlideTopItemBean>(context, attrs) {

    init {
        customCol = 4
        orientation = VERTICAL
        // Sample items are built only for the layout editor preview and never at runtime.
        if (isInEditMode) {
            val list: MutableList<SlideTopItemBean> = ArrayList()
            list.add(SlideTopItemBean(R.drawable.icon, "我的钱包", 0, "", "", ""))
            list.add(SlideTopItemBean(R.drawable.icon, "我的订单", 1, "", "", ""))
            list.add(SlideTopItemBean(R.drawable.icon,"订单评价", 2, "", "", ""))
            list.add(SlideTopItemBean(R.drawable.icon,"订单申诉", 3, "", "", ""))
            list.add(SlideTopItemBean(R.drawable.icon,"订单申诉1", 3, "", "", ""))
            setData(list)
        }
    }

    override fun createItemView(inflater: LayoutInflater?, tag: SlideTopItemBean): View {
        return inflater!!.inflate(R.layout.slide_top_item_view, null)
    }

    /**
     * Every item gets the same minimum height from content_74dp.
     */
    override fun bindItemView(root: View, tag: SlideTopItemBean) {
        root.minimumHeight = resources.getDimension(R.dimen.content_74dp)
            .toInt()
        val view = root.findViewById<ImageView>(R.id.fun_icon)
        // The night string replaces the day string only in dark mode and only when it is
        // non-empty. Example: dark mode with an empty nightIconString and iconString "x" loads
        // "x".
        var s: String? = tag.iconString
        if (AppUtils.isDarkMode(context) && !TextUtils.isEmpty(tag.nightIconString)) {
            s = tag.nightIconString
        }
        // When the chosen string is empty the drawable resource in icon is shown, so an item with
        // no URLs still has an image.
        if (!TextUtils.isEmpty(s)) {
            ImageLoader.with(context).load(view, s)
        } else {
            view.setImageResource(tag.icon)
        }
        root.findViewById<TextView>(R.id.text).text = tag.subTitle
    }
}
