/*
 * Lists an order's goods in a vertical block that starts collapsed to two rows and expands when
 * the toggle label is tapped. setGoods copies the list and resets to collapsed, and onMoreClick
 * flips showMore. Both then rebuild the rows through refreshGoodsList, the only place rows are
 * created.
 */
package com.dradevio.sendgetbuy.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.GoodsDetailBean
import com.dradevio.send.R
import com.dradevio.util.AnalyticsUtil

class OrderGoodsView : LinearLayout {

    /**
     * Number of rows shown while collapsed; the toggle label only appears when there are more
     * goods than this.
     */
    private val maxCollapsedCount: Int = 2

    private val goods: MutableList<GoodsDetailBean> = ArrayList()
    private var goodsLayout: LinearLayout? = null
    private var moreView: TextView? = null
    /**
     * Public, but assigning it directly does not rebuild the rows; only setGoods and the toggle
     * click call refreshGoodsList.
     */
    var showMore: Boolean = false

    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        initViews()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        LinearLayout.inflate(context, R.layout.view_order_goods, this)
        goodsLayout = findViewById(R.id.ll_goods_layout)
        moreView = findViewById(R.id.tv_goods_more)
        moreView?.setOnClickListener(::onMoreClick)
    }

    fun setGoods(list: List<GoodsDetailBean>) {
        goods.clear()
        goods.addAll(list)
        if (goods.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            moreView?.visibility = if (goods.size > maxCollapsedCount) VISIBLE else GONE
            // A new list always starts collapsed, even if the previous list was expanded.
            showMore = false
            moreView?.apply {
                isSelected = showMore
                text = "点击查看"
            }
            refreshGoodsList()
        }
    }

    private fun onMoreClick(view: View) {
        showMore = !showMore
        if (showMore) {
            AnalyticsUtil.reportEventCodeWithParams(context, 279)
        }
        moreView?.apply {
            isSelected = showMore
            text = if (showMore) "收起" else "点击查看"
        }
        refreshGoodsList()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshGoodsList() {
        goodsLayout?.apply {
            // Rows are rebuilt from scratch each time, so collapsing removes the extra rows
            // instead of hiding them.
            removeAllViews()
            for (goods in goods) {
                // The check counts added rows, not list positions, so a skipped null entry does
                // not use up one of the two collapsed slots.
                if (!showMore && childCount >= maxCollapsedCount) break
                goods ?: continue

                val itemView = inflate(context, R.layout.item_goods, null)
                val goodsNameTxt = itemView.findViewById<TextView>(R.id.tv_goods_name)
                val goodsNumTxt = itemView.findViewById<TextView>(R.id.tv_goods_num)
                goodsNameTxt.text = goods.goodsName

                val quantity = goods.num
                // Quantities longer than three characters are cut and marked with a plus: "12345"
                // becomes "x123+", while "42" becomes "x42".
                if (quantity.length > 3) {
                    // 截取前三个字符
                    val truncated = quantity.substring(0, 3)
                    goodsNumTxt.text = "x$truncated+"
                } else {
                    //数量不超过三位，直接拼接到字符串中
                    goodsNumTxt.text = "x$quantity"
                }
                addView(itemView)
            }
        }
    }

}
