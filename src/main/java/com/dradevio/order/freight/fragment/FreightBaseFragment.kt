/*
 * Base class for the fragments of the freight order screen. It holds the order passed to
 * bindOrderModel and declares the refresh and message-display hooks that subclasses must
 * implement.
 */
package com.dradevio.order.freight.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.order.freight.FreightOrderActivity
import com.dradevio.support.lib.BaseFragment

@StabilityInferred(parameters = 0)
abstract class FreightBaseFragment : BaseFragment() {
    var orderModel: FreightOrderModel? = null


    /**
     * Only asks the host activity to refresh its order, and only when that host is a
     * FreightOrderActivity; with any other host nothing happens.
     */
    fun closeActivity() {
        (mActivity as? FreightOrderActivity)?.refreshOrder()
    }

    val className: String
        get() = javaClass.name

    abstract fun onRefresh()

    fun bindOrderModel(orderModel: FreightOrderModel) {
        this.orderModel = orderModel
    }

    abstract fun showMessage(megText: String)

    open fun onMessage(jsonMessage: String) {}
}
