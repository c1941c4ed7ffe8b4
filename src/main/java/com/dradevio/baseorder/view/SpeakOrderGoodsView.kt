/*
 * Shows a collapsible list of goods under a toggle. setGoods copies the list, hides the whole view
 * when it is empty, and otherwise collapses the list and resets the toggle. Tapping the check area
 * flips showMore, reports an analytics event only when expanding, updates the label and selected
 * state of moreText, and rebuilds the rows. Rows exist only while expanded, because refreshGoods
 * empties the container on every call.
 */
package com.dradevio.baseorder.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.GoodsDetailBean
import com.dradevio.baseorder.R
import com.dradevio.util.AnalyticsUtil

class SpeakOrderGoodsView : LinearLayout {
    private var goodsLayout: LinearLayout? = null
    private var moreText: TextView? = null
    private var checkView: View? = null
    var showMore = false
    private val goods: MutableList<GoodsDetailBean> = mutableListOf()

    /**
     * This constructor inflates no layout, so the child views stay null and refreshGoods and
     * onClickMore skip their view work.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_speak_order_goods, this)
        checkView = findViewById(R.id.ll_goods_check)
        goodsLayout = findViewById(R.id.ll_goods_layout)
        moreText = findViewById(R.id.tv_goods_more)
        if (checkView != null) {
            checkView!!.setOnClickListener {onClickMore() }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshGoods() {
        if (goodsLayout == null) return
        goodsLayout!!.removeAllViews()
        // When collapsed, the container is left empty after removeAllViews.
        if (showMore) {
            for (bean in goods) {
                val view = inflate(context, R.layout.item_speakgoods, null)
                val name = view.findViewById<TextView>(R.id.tv_goods_name)
                val num = view.findViewById<TextView>(R.id.tv_goods_num)
                name.text = bean.goodsName
                // A quantity longer than three characters is cut to its first three and marked
                // with a plus: "12345" shows "x123+", while "12" shows "x12".
                if (bean.num.length > 3) {
                    val ss = bean.num.substring(0, 3)
                    num.text = "x$ss+"
                } else {
                    num.text = "x" + bean.num
                }
                goodsLayout!!.addView(view)
            }
        }
    }

    private fun onClickMore() {
        showMore = !showMore
        if (showMore) {
            AnalyticsUtil.reportEventCodeWithParams(context, 278)
        }
        if (moreText != null) {
            moreText!!.isSelected = showMore
            moreText!!.text = if (showMore) "收起" else "点击查看"
        }
        refreshGoods()
    }

    /**
     * Copies the list rather than keeping the caller's, and always starts collapsed for a
     * non-empty list.
     */
    fun setGoods(list: List<GoodsDetailBean>) {
        goods.clear()
        goods.addAll(list)
        if (goods.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            showMore = false
            moreText?.apply {
                isSelected = showMore
                text = "点击查看"
            }
            refreshGoods()
        }
    }


}
