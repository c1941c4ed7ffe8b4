/*
 * Shows a reward description and, when the order has extra tips, a details toggle that expands a
 * notes group listing them. bindOrderModel decides what is visible from the order, and clicks on
 * the details text flip its selected state, which showDetails uses to show or hide the notes.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.homebase.R
import com.dradevio.util.AnalyticsUtil

class OrderRewardDetailSpeakView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    private var rewardDesc: TextView? = null
    private var rewardDetails: TextView? = null
    private var notesGroup: NotesViewGroup? = null

    init {
        initView(context)
        bindListeners()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_order_reward_detail_speak, this)
        setOrientation(VERTICAL)
        rewardDesc = findViewById(R.id.tv_reward_desc)
        rewardDetails = findViewById(R.id.tv_reward_details)
        notesGroup = findViewById(R.id.notesViewGroup)
    }

    private fun bindListeners() {
        rewardDetails!!.setOnClickListener(this)
    }

    private fun showDetails(show: Boolean) {
        rewardDetails!!.setSelected(show)
        if (show) {
            notesGroup!!.setVisibility(VISIBLE)
        } else {
            notesGroup!!.setVisibility(GONE)
        }
    }

    /**
     * An empty jumpUrl hides the whole view; otherwise jumpUrl itself becomes the description
     * text.
     */
    fun bindOrderModel(baseOrder: BaseOrderModel) {
        if (TextUtils.isEmpty(baseOrder.jumpUrl)) {
            setVisibility(GONE)
        } else {
            setVisibility(VISIBLE)
            rewardDesc!!.setText(baseOrder.jumpUrl)

            // extraTips is read with !!, so a null value throws; each bind with tips starts
            // collapsed, clearing any expansion left from a previous order.
            if (baseOrder.extraTips!!.isEmpty()) {
                rewardDetails!!.setVisibility(GONE)
                notesGroup!!.setVisibility(GONE)
            } else {
                rewardDetails!!.setVisibility(VISIBLE)
                rewardDetails!!.setSelected(false)
                // 默认收起
                notesGroup!!.setVisibility(GONE)
                notesGroup!!.setTips(baseOrder.extraTips)
            }
        }
    }

    override fun onClick(v: View) {
        if (v == rewardDetails) {
            // The selected state is the only record of expansion, so the new state is simply its
            // inverse.
            showDetails(!v.isSelected)
            // Event 247 is reported for both expanding and collapsing, and is skipped in the
            // layout editor.
            if (!isInEditMode) {
                AnalyticsUtil.reportEventCodeWithParams(
                    getContext(), 247
                )
            }
        }
    }
}
