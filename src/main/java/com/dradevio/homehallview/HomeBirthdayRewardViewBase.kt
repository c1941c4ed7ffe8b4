/*
 * Birthday reward card that shows a claim button and a reward list built from a BirthdayReward. It
 * hides itself when there is no data or the status is unknown. Button clicks are forwarded to
 * onRewardClick for subclasses to handle.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.homehallview.databinding.ViewHomeBirthdayRewardBinding

open class HomeBirthdayRewardViewBase @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs),View.OnClickListener{


    private var binding : ViewHomeBirthdayRewardBinding?= null

    init {
        binding = ViewHomeBirthdayRewardBinding.inflate(LayoutInflater.from(context),this,true)
        binding!!.tvReceive.setOnClickListener(this)
    }

    fun getBinding(): ViewHomeBirthdayRewardBinding? {
        return binding
    }

    fun setBinding(binding: ViewHomeBirthdayRewardBinding?) {
        this.binding = binding
    }

    fun setRewardInfo(info: BirthdayReward?) {
        if (info == null) {
            setVisibility(GONE)
            return
        }
        setVisibility(VISIBLE)
        // Status 1 enables the claim button and copies the left padding to the right. Status 2
        // disables the button and sets the right padding to 0.
        if (info.rewardStatus == 1) {
            binding?.tvReceive?.run {
                text = "立即领取"
                isEnabled = true
                setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom)
            }


        } else if (info.rewardStatus == 2) {
            binding?.tvReceive?.run {
                text = "已领取"
                isEnabled = false
                setPadding(paddingLeft, paddingTop, 0, paddingBottom)
            }
        } else {
            // The reward list below is still bound even when the card was just hidden here.
            setVisibility(GONE)
        }

        binding?.llRewardList?.run {
            setRewards(info.rewardItems)
        }
    }

    override fun onClick(v: View?) {
        if (v == binding?.tvReceive) {
            onRewardClick()
        }
    }

    /**
     * 点击领取
     */
    open fun onRewardClick(){}

}
