/*
 * Birthday reward view that passes its loading and claiming work to a HomeTaskLoader, which is
 * created once in init. The loader's callback passes the received reward to setRewardInfo from the
 * base class and ignores the boolean flag. getBirthdayState starts a load, a reward click calls
 * receiveTask, and stop cancels the pending requests.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.homehallview.BirthdayReward
import com.dradevio.homehallview.HomeBirthdayRewardViewBase

/**
 *  desc   : 生日福利控件
 */
class HomeBirthdayView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HomeBirthdayRewardViewBase(context, attrs) {

    private var birthdayHelper: HomeTaskLoader? = null

    init {
        initHelper(context)
    }

    private fun initHelper(context: Context) {
        birthdayHelper = HomeTaskLoader(context).apply {
            setCallback(object : ToolLoadCallback{
                override fun onResult(data: Boolean, reward: BirthdayReward?) {
                    setRewardInfo(reward)
                }
            })
        }
    }

    override fun onRewardClick() {
        birthdayHelper?.receiveTask()
    }

    /**
     * 停止加载
     */
    fun stop(){
        birthdayHelper?.cancelAllRequests()
    }

    /**
     * 加载状态信息
     */
    fun getBirthdayState(){
        birthdayHelper?.loadTaskList()
    }
}
