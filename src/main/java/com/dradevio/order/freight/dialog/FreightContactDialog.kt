/*
 * A dialog anchored to the bottom of the window that either closes or asks its presenter for a
 * contact of one of two kinds for the current order. The init block creates the presenter, and
 * setOrderModel forwards the order to it. onCreate inflates the layout and registers the
 * presenter's result callback, so a successful lookup dismisses the dialog while a failed one
 * leaves it open. It then maps taps on the contact view's items to those actions.
 */
package com.dradevio.order.freight.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.comdialog.v2.CommonDialog
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.dialog.FreightOrderContact
import com.dradevio.freight.order.ui.dialog.OnItemClickListener
import com.dradevio.order.freight.R

@StabilityInferred(parameters = 0)
class FreightContactDialog(context: Context) : CommonDialog(context) {
    private var presenter: FreightContactPresenter? = null

    private var contactView: FreightOrderContact? = null

    init {
        presenter = FreightContactPresenter(context)
    }

    private fun requestContact(type: Int) {
        presenter?.requestContact(type)
    }

    override fun setBottomGravity() {
        super.setBottomGravity()
        window?.setGravity(Gravity.BOTTOM)
    }

    fun setOrderModel(orderModel: FreightOrderModel) {
        this.presenter?.setOrderModel(orderModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.freight_contact_dialog)
        setBottomGravity()
        // The callback is only registered once onCreate runs, so a result that arrives before the
        // dialog is first shown is reported to no listener.
        presenter?.setCallback { result ->
            if (result) {
                dismiss()
            }
        }
        contactView = findViewById(R.id.main)
        // FIRST_ITEM only dismisses the dialog. THIRD_ITEM sends type 1 and SECOND_ITEM sends type
        // 0, which the presenter turns into contact types "3" and "2".
        contactView?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(postion: Int) {
                if (postion == FreightOrderContact.FIRST_ITEM) {
                    this@FreightContactDialog.dismiss()
                } else if (postion == FreightOrderContact.THIRD_ITEM) {
                    requestContact(1)
                } else if (postion == FreightOrderContact.SECOND_ITEM) {
                    requestContact(0)
                }
            }
        })
    }
}
