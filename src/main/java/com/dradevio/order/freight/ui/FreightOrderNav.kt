/*
 * A navigation bar that hands its work to a NavigationHelper. A tap starts navigation, and
 * updateNav gives the helper the order and displays the item the helper builds.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightOrderNavBase

@StabilityInferred(parameters = 0)
class FreightOrderNav(context: Context, attr: AttributeSet?) : FreightOrderNavBase(context, attr) {
    private var navHelper: NavigationHelper? = null

    init {
        navHelper = NavigationHelper(context)
        setOnNavListener {navHelper?.startNavigation()}
    }

    fun updateNav(orderModel: FreightOrderModel) {
        navHelper?.setOrderModel(orderModel)
        val navBean = navHelper?.createNavItem()
        // A null item leaves the previously shown data on screen.
        if (navBean != null) {
            setData(navBean)
        }
    }
}
