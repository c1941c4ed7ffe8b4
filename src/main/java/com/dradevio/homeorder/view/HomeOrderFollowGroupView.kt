/*
 * Lays out a list of PayInfo entries as a grid of selectable cells, three per row, and tracks at
 * most one selected entry. update rebuilds every row, stores each cell in subViews at its list
 * position and tags it with a map holding that position and its PayInfo. onClick reads the tag
 * back to toggle selection, keeping selectedPosition, selectedDriver and the cells' selected state
 * in step. In the layout editor the constructor fills the grid with sample entries so the preview
 * has content.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradevio.homeorder.R
import com.dradevio.order.bean.PayInfo

class HomeOrderFollowGroupView : LinearLayout, View.OnClickListener {
    /**
     * Indexed by list position, so subViews[i] is the cell for list[i]; replaced on each update.
     */
    var subViews: Array<HomeOrderFollowItemView?>? = null
    /**
     * -1 means nothing is selected; only update and onClick change it.
     */
    var selectedPosition = -1
        private set
    var selectedDriver: PayInfo? = null
        private set

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupLayout(context, attrs)
        if (isInEditMode) {
            // Sample entries used only for the layout editor preview; the last two carry the same
            // values.
            val tmp = ArrayList<PayInfo>()
            var driverBean = PayInfo()
            driverBean.payMode = "1"
            driverBean.payAmount = "王二柱"
            tmp.add(driverBean)
            driverBean = PayInfo()
            driverBean.payMode = "2"
            driverBean.payAmount = "刘小丫"
            tmp.add(driverBean)
            driverBean = PayInfo()
            driverBean.payMode = "3"
            driverBean.payAmount = "张大鹅"
            tmp.add(driverBean)
            driverBean = PayInfo()
            driverBean.payMode = "3"
            driverBean.payAmount = "张大鹅"
            tmp.add(driverBean)
            update(0, tmp)
        }
    }

    private fun setupLayout(context: Context?, attrs: AttributeSet?) {
        orientation = VERTICAL
    }

    /**
     * Tapping the selected cell clears the selection, while tapping another cell moves it there
     * and unselects the previous cell first. A tag of the wrong type throws a cast exception,
     * which is caught and printed.
     */
    override fun onClick(v: View?) {
        if (null != v) {
            try {
                val `val` = v.getTag(R.id.click_tag) as MutableMap<*, *>
                val position = `val`["Position"] as Int
                if (position == selectedPosition) {
                    // 取消
                    selectedDriver = null
                    subViews?.get(position)?.isSelected = false
                    selectedPosition = -1
                } else {
                    // 更新selected
                    selectedDriver = `val`["DriverBean"] as PayInfo
                    // Needed because -1 is not a valid index into subViews.
                    if (selectedPosition >= 0) {
                        subViews?.get(selectedPosition)?.isSelected = false
                    }
                    subViews?.get(position)?.isSelected = true
                    selectedPosition = position
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * selected is a list index; a value outside 0 until list.size, such as -1, leaves nothing
     * selected. Any earlier selection is dropped first, since the old cells are removed.
     */
    fun update(selected: Int, list: ArrayList<PayInfo>) {
        list.let {
            removeAllViews()
            selectedPosition = -1
            selectedDriver = null
            // Zero width with weight 1 lets the three cells in a row share what is left of its
            // width after the two fixed spacers.
            val subViewParams = LayoutParams(0, resources.getDimension(R.dimen.content_44dp).toInt())
            subViewParams.weight = 1f
            // 分割组件高度
            val ptHeight = resources.getDimension(R.dimen.content_10dp).toInt()
            // 水平组件布局参数
            val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = ptHeight

            // 分割组件布局参数
            val ptParams = LayoutParams(ptHeight, ptHeight)
            subViews = arrayOfNulls<HomeOrderFollowItemView>(it.size)
            // Ceiling of size / 3: for 4 entries, 4 / 3 = 1 plus 1 for the remainder gives 2 rows;
            // for 0 entries no rows are added.
            val lineCount = it.size / 3 + if (it.size % 3 == 0) 0 else 1
            for (i in 0 until lineCount) {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = HORIZONTAL
                linearLayout.weightSum = 3f
                // Every row gets three cell slots and two square spacers, so cells stay in columns
                // even when the last row is short; for 4 entries the second row holds entry 3
                // (position 1 * 3 + 0) and two empty Views.
                for (j in 0..2) {
                    val position = i * 3 + j
                    if (position < it.size) {
                        val driverBean = it[position]
                        val view = HomeOrderFollowItemView(
                            context
                        )
                        view.setDisplayText(driverBean.payAmount)
                        view.setOnClickListener(this)
                        // add tag
                        val tagMap: MutableMap<String?, Any?> =
                            LinkedHashMap<String?, Any?>()
                        tagMap["Position"] = position
                        tagMap["DriverBean"] = driverBean
                        view.setTag(R.id.click_tag, tagMap)
                        // 初始数据
                        subViews!![position] = view
                        // Setting isSelected runs the cell's override, which restyles its current
                        // text, so it has to come after setDisplayText.
                        if (position == selected) {
                            selectedPosition = position
                            selectedDriver = driverBean
                            view.isSelected = true
                        }
                        linearLayout.addView(view, subViewParams)
                    } else {
                        linearLayout.addView(View(context), subViewParams)
                    }
                    if (j != 2) {
                        linearLayout.addView(View(context), ptParams)
                    }
                }
                // The last row is added without the bottom margin so no gap trails the grid.
                if (i == lineCount - 1) {
                    addView(
                        linearLayout,
                        LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                } else {
                    addView(linearLayout, layoutParams)
                }
            }
        }
    }
}
