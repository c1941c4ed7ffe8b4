/*
 * Header view that unpacks a DriverInfo into its real name, account state name and photo, in that
 * order, for the inherited FreightSelfHead.update.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import com.dradevio.freight.self.ui.FreightSelfHead
import com.dradevio.net.freight.order.DriverInfo

class FreightSelfHeadImpl @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    FreightSelfHead(context, attrs) {

    fun update(item: DriverInfo){
        update(item.realName, item.accountStateName, item.photo)
    }
}
