/*
 * Single birthday reward cell that inflates its layout into itself. bindReward shows a reward name
 * and a value in two text views.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.homehallview.databinding.ItemHomeBirthdayRewardBinding

class HomeBirthdayItemView constructor(context: Context?,attrs: AttributeSet? = null):
    LinearLayout(context, attrs) {

    fun getBinding(): ItemHomeBirthdayRewardBinding? {
        return binding
    }

    fun setBinding(binding: ItemHomeBirthdayRewardBinding?) {
        this.binding = binding
    }

    private var binding : ItemHomeBirthdayRewardBinding?= null

    init {
        // Inflating with attach set to true adds the layout as this view's child, so the cell
        // needs no further setup before bindReward.
        binding = ItemHomeBirthdayRewardBinding.inflate(LayoutInflater.from(context),this,true)
    }

    fun bindReward(rewardName: String, rewardCount:String) {
        binding?.tvAwardName?.text = rewardName
        binding?.tvAwardValue?.text = rewardCount
    }

}
