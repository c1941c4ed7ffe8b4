/*
 * Shows the customer-requirements panel for an order, with a remark row in style 2 and a
 * vehicle-type row taken from the model's title. The whole view is hidden when neither value is
 * present.
 */
package com.dradevio.freight.homeorder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.FreightInfoBean
import com.dradevio.freight.order.ui.FreightOrderItemInfoBean
import com.dradevio.freight.order.ui.tak.TakeUserEffect

class GrabOrderUserEffectImpl(context: Context?, attrs: AttributeSet?) :
    TakeUserEffect(
        context, attrs
    ) {
    fun update(orderModel: FreightOrderModel) {
        val list: MutableList<FreightOrderItemInfoBean> =
            ArrayList()
        // The remark is put into the row label with an empty value, so it is shown as one line of
        // text.
        if (!TextUtils.isEmpty(orderModel.remark)) {
            list.add(
                FreightOrderItemInfoBean(
                    "备注：" + orderModel.remark,
                    "",
                    2
                )
            )
        }
        // The required vehicle type is read from the model's title field.
        val vehicleType = orderModel.title
        if (!TextUtils.isEmpty(vehicleType)) {
            list.add(
                FreightOrderItemInfoBean(
                    "需要车型",
                    vehicleType
                )
            )
        }
        // Hidden when both fields are empty; otherwise `setData` gets one or two rows, remark
        // first.
        if (list.isEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            setData(
                FreightInfoBean(
                    "客户需求",
                    list
                )
            )
        }
    }
}
