/*
 * A vertical list of sections. setGroups rebuilds it, making one SlideTopCurrentView per bean with
 * a top margin. This view acts as the click listener of every section. It passes each click to its
 * own listener, which is read at click time, so the listener can be set before or after setGroups.
 */
package com.dradevio.homeinfo.more

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dradevio.homeinfo.R
import com.alnodor.ui.ext.DynamicPowerView

/**
 * 配置列表
 */
class SlideTopMoreList(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs),
    DynamicPowerView.OnItemClickListener<SlideTopItemBean> {

    private var listener: DynamicPowerView.OnItemClickListener<SlideTopItemBean>? = null

    init {
        orientation = VERTICAL
        if (isInEditMode) {
            val list = mutableListOf<SlideTopItemBean>()
            list.add(SlideTopItemBean(R.drawable.icon, "超人计划", 0, "", "", ""))
            val group = SlideTopCurrentBean("能力提升", list)
            val groups = mutableListOf<SlideTopCurrentBean>()
            groups.add(group)
            groups.add(group)
            setGroups(groups)
        }
    }

    /**
     * All old sections are removed first, so each call replaces the list. A null list leaves it
     * empty. A bean with no content still adds a section, but that section hides itself.
     */
    fun setGroups(data: List<SlideTopCurrentBean>?) {
        removeAllViews()
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = resources.getDimension(R.dimen.content_8dp).toInt()
        if (data != null) {
            for (bean in data) {
                val item = SlideTopCurrentView(context)
                item.setInfo(bean)
                item.setOnItemClickListener(this)
                addView(item, layoutParams)
            }
        }
    }

    /**
     * If no listener is set, clicks are dropped.
     */
    override fun onItemClick(tag: SlideTopItemBean?, view: DynamicPowerView<SlideTopItemBean>?) {
        listener?.onItemClick(tag, view)
    }

    fun setOnItemClickListener(listener: DynamicPowerView.OnItemClickListener<SlideTopItemBean>?) {
        this.listener = listener
    }
}
