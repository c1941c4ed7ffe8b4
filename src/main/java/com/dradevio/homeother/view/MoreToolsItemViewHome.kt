/*
 * Renders one tool entry per ToolsBean inside the HomeDynamicView grid used by HomeMoreToolsView.
 * createItemView inflates the cell layout, and bindItemView fills it with the icon, badge text,
 * red dot and title, while item placement and click reporting come from HomeDynamicView.
 */
package com.dradevio.homeother.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.milanix.beltanex.worker.view.HomeDynamicView
import com.dradevio.homeother.R
import com.dradevio.homeother.bean.ToolsBean
import com.dradevio.lib.imageloader.ImageLoader

class MoreToolsItemViewHome : HomeDynamicView<ToolsBean> {

    /**
     * The context is asserted non-null, so passing null throws immediately despite the nullable
     * parameter type.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context!!, attributeSet)

    // Fills the view with five sample items
    private fun initDemoData() {
        val list: MutableList<ToolsBean> = ArrayList()
        list.add(
            ToolsBean(
                "接单检测",
                "",
                R.drawable.icon_home_hall_comment_check,
                "",
                false,
                "",
                -1
            )
        )
        list.add(
            ToolsBean(
                "接单检测",
                "",
                R.drawable.icon_home_hall_comment_check,
                "",
                false,
                "",
                -1
            )
        )
        list.add(
            ToolsBean(
                "接单检测",
                "",
                R.drawable.icon_home_hall_comment_check,
                "",
                false,
                "",
                -1
            )
        )
        list.add(
            ToolsBean(
                "接单检测",
                "",
                R.drawable.icon_home_hall_comment_check,
                "",
                false,
                "",
                -1
            )
        )
        list.add(
            ToolsBean(
                "接单检测",
                "",
                R.drawable.icon_home_hall_comment_check,
                "",
                false,
                "",
                -1
            )
        )
        // The sample grid shows four items per row with a line margin of 10.
        columnItemCount = 4
        lineMargin = 10
        setListData(list)
    }

    override fun createItemView(inflater: LayoutInflater, tag: ToolsBean): View {
        // Every item uses the same layout, since the tag is not consulted; it is inflated without
        // a parent so the base class can attach it.
        return inflater.inflate(R.layout.view_item_more_tools, null)
    }

    override fun bindItemView(view: View, moreToolsItemBean: ToolsBean) {
        val imgIcon = view.findViewById<ImageView>(R.id.img_icon)
        val viewRedPoint = view.findViewById<View>(R.id.view_red_point)
        val tvBottomText = view.findViewById<TextView>(R.id.tv_bottom_text)
        val tvTextIcon = view.findViewById<TextView>(R.id.tv_text_icon)
        val imageUrl = moreToolsItemBean.subtitle
        // An empty subtitle means a local icon, and type is then used as a drawable resource id.
        // Otherwise subtitle is loaded as an image URL, which is why URL-based tools in
        // HomeMoreToolsView pass 0 as the resource.
        if (TextUtils.isEmpty(imageUrl)) {
            imgIcon.setImageResource(moreToolsItemBean.type)
        } else {
            ImageLoader.with(context)
                .load(imgIcon, imageUrl)
        }
        // The badge shows only when iconText is non-empty; otherwise it is removed from the
        // layout.
        if (TextUtils.isEmpty(moreToolsItemBean.iconText)) {
            tvTextIcon.visibility = GONE
        } else {
            tvTextIcon.visibility = VISIBLE
            tvTextIcon.text = moreToolsItemBean.iconText
        }
        // selected drives the red dot, e.g. team chat with unread messages.
        viewRedPoint.visibility = if (moreToolsItemBean.selected) VISIBLE else GONE
        tvBottomText.text = moreToolsItemBean.title
    }
}
