/*
 * Shows one reward as an icon and a description. HomeReturnTaskProgressView creates one of these
 * for each award and calls bindAward once.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.hall.TaskCenterBody

@StabilityInferred(parameters = 0)
class ReturnTaskRewardItemView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private lateinit var iconView: ImageView
    private lateinit var awardView: TextView

    init {
        // The inflated layout's children are attached directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.item_return_task_reward, this)
        bindViews(this)
    }

    private fun bindViews(view: View){
        iconView = view.findViewById(R.id.iv_icon)
        awardView = view.findViewById(R.id.tv_award)
    }
    fun bindAward(awardBean: TaskCenterBody.TaskCenterAward){
        ImageLoader.with(context).load(iconView, awardBean.awardIcon)
        awardView.text = awardBean.awardDesc
    }

}
