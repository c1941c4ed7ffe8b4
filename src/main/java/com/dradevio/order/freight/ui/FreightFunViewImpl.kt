/*
 * Fills a row of function buttons from the order's buttons list and routes each tap. The "##Call"
 * action opens the contact dialog, and any other action is handed to UrlOpener. setOrderModel must
 * be called before a "##Call" tap, because showContactDialog dereferences the stored order with
 * !!.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.func.FreightFunBean
import com.dradevio.freight.order.ui.func.FreightFunView
import com.dradevio.order.freight.dialog.FreightContactDialog

@StabilityInferred(parameters = 0)
class FreightFunViewImpl(context: Context?, att: AttributeSet?) : FreightFunView(context, att) {
    private var contactDialog: FreightContactDialog? = null
    private var funAdapter: UrlOpener? = null
    private var orderModel: FreightOrderModel? = null

    init {
        funAdapter = UrlOpener(context)
        // A null action is passed on as an empty string.
        setOnItemClick { bean ->
            if (TextUtils.equals(bean.action, "##Call")) {
                showContactDialog()
            } else {
                funAdapter?.openUrl(bean.action?:"")
            }
        }
    }


    private fun showContactDialog() {
        // The dialog is created once, on the first tap, and then reused; each show pushes the
        // latest order into it.
        if (contactDialog == null) {
            contactDialog = FreightContactDialog(context)
        }
        contactDialog?.setOrderModel(orderModel!!)
        contactDialog?.show()
    }

    fun setOrderModel(orderModel: FreightOrderModel) {
        this.orderModel = orderModel
        // An order with no buttons list passes null to setItems, not an empty list.
        var itemList: ArrayList<FreightFunBean>? = null
        val buttons = orderModel?.buttons
        if (buttons != null) {
            itemList = ArrayList(buttons.size)
            for (button in buttons) {
                itemList.add(
                    FreightFunBean(
                        button.name,
                        button.picUrl,
                        button.jumpLinkUrl
                    )
                )
            }
        }
        setItems(itemList)
    }
}
