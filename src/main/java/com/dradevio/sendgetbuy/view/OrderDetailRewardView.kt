/*
 * Shows an order's amount line plus an optional reward remark and a list of reward detail rows
 * that are built at bind time. Clicking the remark row flips the expand icon's selected state and
 * shows or hides the detail rows to match, so the icon's selected flag is the only record of
 * whether the list is open. When the feature check fails, bindOrder reads that flag again as it
 * rebuilds the rows, which keeps an open list open across binds.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.send.R
import com.dradevio.support.lib.ColorUtil

class OrderDetailRewardView(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private var totalMoneyView: TextView? = null
    private var detailContainer: LinearLayout? = null
    private var rewardDescContainer: LinearLayout? = null
    private var rewardDescView: TextView? = null
    private var expandIcon: ImageView? = null

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_reward, this)
        totalMoneyView = findViewById(R.id.tv_total_money)
        detailContainer = findViewById(R.id.ll_detail_row_container)
        rewardDescContainer = findViewById(R.id.ll_reward_desc)
        rewardDescView = findViewById(R.id.tv_reward_desc)
        expandIcon = findViewById(R.id.iv_expand)
        // Does nothing when no detail rows exist, so an empty list can never be toggled open.
        rewardDescContainer?.setOnClickListener { _ ->
            if (detailContainer!!.getChildCount() > 0) {
                expandIcon!!.setSelected(!expandIcon!!.isSelected())
                detailContainer!!.visibility = if (expandIcon!!.isSelected()) VISIBLE else GONE
            }
        }
    }

    fun bindOrder(orderModel: OrderModel) {
        // The amount text is taken from pickupCode.
        totalMoneyView?.text = orderModel.pickupCode
        val info = orderModel.awardInfo
        // With no award info, both the remark and the detail rows are hidden and the expand icon
        // is left as it is.
        if (info == null) {
            detailContainer?.visibility = GONE
            rewardDescContainer?.visibility = GONE
        } else {
            val remark = info.remark
            if (TextUtils.isEmpty(remark)) {
                rewardDescContainer?.visibility = GONE
            } else {
                rewardDescContainer?.visibility = VISIBLE
                rewardDescView?.text = remark
            }
            val details = info.awardDetails
            // A null or empty detail list hides both the rows and the expand icon and leaves the
            // old rows in the container.
            if (details.isNullOrEmpty()) {
                detailContainer?.visibility = GONE
                expandIcon?.visibility = GONE
            } else {
                // When the feature check passes, the rows are shown at once and the expand icon's
                // visibility is not changed here; otherwise the rows follow the icon's selected
                // state and the icon is shown.
                if (FeatureAvailability.isAvailable()) {
                    detailContainer?.visibility = VISIBLE
                } else {
                    detailContainer?.visibility =
                        if (expandIcon!!.isSelected) VISIBLE else GONE
                    expandIcon?.visibility = VISIBLE
                }
                // Old rows are removed before new ones are added, so each bind leaves exactly one
                // row per detail.
                detailContainer?.removeAllViews()
                for (detail in details) {
                    val row = LinearLayout(context)
                    // Each row is 40dp high, with the title on the left and the content filling
                    // the rest, right-aligned and starting 27dp after the title.
                    row.layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dpToPx(context, 40f)
                    )
                    row.gravity = Gravity.CENTER_VERTICAL
                    val title = TextView(context)
                    title.text = detail.title
                    title.textSize = 15f
                    title.setTextColor(ColorUtil.getColor(context, R.color.text_Color_666666))
                    row.addView(title)
                    val content = TextView(context)
                    content.text = detail.content
                    content.textSize = 15f
                    content.gravity = Gravity.RIGHT or Gravity.END
                    content.setTextColor(ColorUtil.getColor(context, R.color.text_Color_333333))
                    val contentParams = LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    contentParams.leftMargin = DensityUtil.dpToPx(context, 27f)
                    row.addView(content, contentParams)
                    detailContainer?.addView(row)
                }
            }
        }
    }
}
