/*
 * Sets the upload prompt title: the loading-photo prompt for orders whose type
 * OrderStateChecker.isInGroup accepts, and the unloading-photo prompt for all others.
 */
package com.dradevio.order.freight.ui

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.freight.order.ui.tak.TakeUploadPicture
import com.dradevio.order.utils.OrderStateChecker

/**
 * 货主取件，图片上传提示效果处理
 */
class TakeUploadPictureImpl(
    context: Context?,
    attrs: AttributeSet?
) : TakeUploadPicture(context, attrs) {

    fun showUploadTip(orderModel: FreightOrderModel) {
        if (OrderStateChecker.isInGroup(orderModel.orderType)) {
            setTitle("请上传装货照片")
        } else {
            setTitle("请上传卸货照片")
        }
    }
}
