/*
 * Builds an OrderInfo from the order model, the app's current coordinates and its cached location
 * list, then submits it through OrderRequest. It returns true only when the response code is 1.
 * Any exception during building or submitting is printed and turned into false, so callers see a
 * failed parse the same way as a rejected order.
 */
package com.dradevio.order

import android.content.Context
import api.OrderRequest
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.BaseUserInfoAccessor
import data.OrderInfo
import data.RecordInfo

object OrderSubmitter{
    fun submitOrder(orderModel: OrderModel,context: Context?):Boolean{
        return try {
            val orderRequest = OrderRequest()
            val app = AppUtils.getUuApplication(context)
            val orderInfo = OrderInfo()
            // toInt throws if the user id is not numeric, which lands in the catch and returns
            // false.
            orderInfo.pageIndex = BaseUserInfoAccessor.getUserId().toInt()
            // Stored as "longitude,latitude", for example "116.4,39.9".
            orderInfo.title = "${app.localBean.longitude},${app.localBean.latitude}"
            orderInfo.name=orderModel.goodsDesc
            orderInfo.code=orderModel.goodsTypeName
            // A null fromAddress leaves updateTime null, while non-numeric text throws and fails
            // the submit.
            orderInfo.updateTime=orderModel.fromAddress?.toLong()

            val records= ArrayList<RecordInfo>()
            val locations = app.fragmentCache.getLocation().locations
            locations.forEachIndexed { index, location ->
                if (index==0) orderInfo.total= location.orderState
                val record = RecordInfo()
                record.name=location.startLocation
                record.title=location.endLocation
                records.add(record)
            }
            orderInfo.items=records
            val submitV2 = orderRequest.submit(orderInfo)
            submitV2.code==1
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }
}
