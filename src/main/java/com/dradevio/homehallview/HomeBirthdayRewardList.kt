/*
 * Rebuilds its children from a reward list, adding one weighted HomeBirthdayItemView per reward
 * separated by the content_8dp dimension.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

class HomeBirthdayRewardList @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs){

    fun setRewards(rewards: List<BirthdayReward.Reward>?) {
        // Old cells are always cleared first, so a null or empty list leaves the row empty.
        removeAllViews()

        val space = resources.getDimension(R.dimen.content_8dp).toInt()
        rewards?.forEachIndexed { index, it ->
            val v = HomeBirthdayItemView(context)
            v.bindReward(it.rewardType, it.rewardContent)

            val parmas = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }
            // Only the first cell gets no left margin. Three rewards give margins of 0, space and
            // space.
            if (index == 0) {
                parmas.leftMargin = 0
            }else{
                parmas.leftMargin = space
            }
            addView(v, parmas)
        }
    }
}
