/*
 * Builds a vertical white panel from groups of card entries. For each group, it first fills the
 * display fields (title, subtitle, status colour, arrow, copy button, avatar) from the raw fields
 * according to the entry type. It then hands the group to a PersonItemView and puts a grey divider
 * between consecutive groups. Clicks from every inner row are funnelled through notifyItemClick to
 * personItemClick. setPersonInfoView clears the panel and rebuilds it from scratch on each call.
 */
package com.dradevio.person.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dradevio.person.R
import com.dradevio.person.bean.ShareCardInfo
import com.dradevio.support.lib.ColorUtil

class PersonInfoView @JvmOverloads constructor(
    context: Context?,
    attributeSet: AttributeSet? = null
): LinearLayout(context, attributeSet) {
    /**
     * Receives clicks from every row of every group; while it is null, clicks are silently
     * dropped.
     */
    var personItemClick: PersonItemView.OnItemClickListener<ShareCardInfo>? = null

    /**
     * Mutates each entry in place and returns the same list. Type 0 shows an arrow only when url
     * is non-empty. Type 1 switches the row to avatar mode with url as the image and sets no
     * colour. Type 2 hides the arrow for levels 0 and 1. Type 3 always shows the arrow. Type 4
     * shows the copy button instead of an arrow. Any other type only gets title and subtitle.
     * Example: type 2 with level -1 gets the FF0000 colour and an arrow.
     */
    private fun prepare(itemInfo: List<ShareCardInfo>): List<ShareCardInfo>{
        for (it in itemInfo){
            it.subtitle = it.text
            it.title = it.name
            // 按条目类型设置颜色、箭头、复制按钮和头像
            when (it.type) {
                0 -> {
                    it.statusColor = resolveStatusColor(it.level)
                    it.arrowVisible = !TextUtils.isEmpty(it.url)
                }
                2 -> {
                    it.statusColor = resolveStatusColor(it.level)
                    it.arrowVisible = it.level != 1 && it.level != 0
                }
                1 -> {
                    it.mode = 1
                    it.icon = it.url
                }
                3 -> {
                    it.statusColor = resolveStatusColor(it.level)
                    it.arrowVisible = true
                }
                4 -> {
                    it.statusColor = resolveStatusColor(it.level)
                    it.arrowVisible = false
                    it.copyVisible = true
                }
            }
        }
        return itemInfo
    }

    /**
     * 设置状态颜色
     */
    private fun resolveStatusColor(level: Int): Int {
        // Levels -3 to -1 share one colour and 0 has its own. Level 1 and every other value,
        // including levels below -3, fall back to the same 999999 colour.
        return when (level) {
            -3,
            -2,
            -1 -> {
                ColorUtil.getColor(context, R.color.text_Color_FF0000)
            }
            0 -> {
                ColorUtil.getColor(context, R.color.text_Color_FF8B03)
            }
            1 -> {
                ColorUtil.getColor(context, R.color.text_Color_999999)
            }
            else -> {//其他
                ColorUtil.getColor(context, R.color.text_Color_999999)
            }
        }
    }

    fun setPersonInfoView(perInfoBeans: List<List<ShareCardInfo>>) {
        // Without this, a second call would append new groups below the old ones.
        removeAllViews()
        for (i in perInfoBeans.indices) {
            val itemInfo = prepare(perInfoBeans[i])
            val itemView =
                PersonItemView<ShareCardInfo>(context)
            itemView.setOnPersonItemClick(object : PersonItemView.OnItemClickListener<ShareCardInfo> {
                override fun onItemClick(view: View?, info: ShareCardInfo) {
                    notifyItemClick(view, info)
                }
            })
            itemView.setPersonInfoView(itemInfo)
            addView(itemView)
            // Dividers go only between groups. For example, 3 groups give 2 dividers and 5
            // children in total.
            if (i < perInfoBeans.size - 1) {
                val divider = View(context)
                // The divider's height is taken from the content_10dp dimension, not hard-coded.
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelOffset(R.dimen.content_10dp)
                )
                divider.layoutParams = params
                divider.setBackgroundColor(
                    ColorUtil.getColor(
                        context,
                        R.color.bg_Color_F2F2F2
                    )
                )
                addView(divider);

            }
        }
    }

    private fun notifyItemClick(v: View?, info: ShareCardInfo) {
        if (personItemClick != null) {
            personItemClick?.onItemClick(v, info)
        }
    }

    init {
        setBackgroundResource(R.color.bg_Color_FFFFFF)
        orientation = VERTICAL

    }
}
