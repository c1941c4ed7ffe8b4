/*
 * Base for Chronometer views that take an order's planned path through onPathPlanTime and report
 * times to a registered TimeCallBack. This class only stores the callback and never calls onTick
 * itself.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer
import com.dradevio.net.driver.OrderListResponse

abstract class BasePathPlanTimeChronometer : Chronometer {
    internal var callBack: TimeCallBack? = null

    interface TimeCallBack {
        fun onTick(time: Long)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun setCallBack(callBack: TimeCallBack?) {
        this.callBack = callBack
    }

    abstract fun onPathPlanTime(orderPlanPath: OrderListResponse.OrderPlanPath)
}
