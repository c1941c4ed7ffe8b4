/*
 * Parses an order-list JSON string into a planned route whose nodes each carry their order
 * details. All parsing happens in the constructor, so a fully built instance exists only if it
 * succeeds, and malformed JSON escapes as a JSONException. Nodes keep their JSON order; driver
 * nodes and nodes whose order ID matches no order are left out. Each node parses its coordinates
 * once, falling back to (0, 0).
 */
package com.dradevio.net.driver

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

class OrderListResponse @Throws(JSONException::class) constructor(json: String) : JsonBean(json) {
    /** The backing list itself, so a caller's changes alter this response's route. */
    val orderPlanPaths: MutableList<OrderPlanPath> = ArrayList()

    init {
        orderPlanPaths.clear()
        // Orders are kept only locally for lookup; callers reach them only through the orderData
        // of kept nodes, so an order with no node stays hidden.
        val orderDatas: MutableList<OrderData> = ArrayList()
        val jsonObject = JSONObject(json)

        //组装订单
        val orderJsonArray = jsonObject.optJSONArray("OrderList")
        // The path list is read only inside this block, so a response without OrderList gives an
        // empty route even if OrderPlanPathList is present.
        if (orderJsonArray != null) {
            for (i in 0 until orderJsonArray.length()) {
                val orderObj = orderJsonArray.getJSONObject(i)
                // Missing keys become "" or 0 instead of failing, while an entry that is not an
                // object makes getJSONObject throw.
                val orderData = OrderData(
                    orderObj.optString("OrderID"),
                    orderObj.optInt("State"),
                    orderObj.optString("StartAddress"),
                    orderObj.optString("UserStartAddress"),
                    orderObj.optString("Destination"),
                    orderObj.optString("UserDestination"),
                    orderObj.optString("ExpectedArriveTime"),
                    orderObj.optString("ExpectedFinishTime"),
                    orderObj.optInt("SendType"),
                    orderObj.optString("GoodsType"),
                    orderObj.optInt("IsUUQBuy"),
                    orderObj.optInt("PickCodeVerifyState"),
                    orderObj.optInt("ServiceType"),
                    orderObj.optString("CityName"),
                    orderObj.optInt("CityID"),
                    orderObj.optString("ExpectedPhotoTime"),
                    orderObj.optString("ExpectedReceiveTime"),
                    orderObj.optInt("DeliveryTimeMode")
                )
                orderDatas.add(orderData)
            }

            val pathJsonArray = jsonObject.optJSONArray("OrderPlanPathList")
            if (pathJsonArray != null) {
                for (j in 0 until pathJsonArray.length()) {
                    val pathData = pathJsonArray.getJSONObject(j)
                    // A missing Lng or Lat defaults to "0", which the node parses as 0.0.
                    val path = OrderPlanPath(
                        pathData.optString("OrderID"),
                        pathData.optString("NodeType"),
                        pathData.optString("Lng", "0"),
                        pathData.optString("Lat", "0")
                    )

                    //骑手节点不需要取订单详情
                    if (!path.isDriver) {
                        // The node links to the first order with an equal ID and is added only if
                        // one exists; a node whose ID is absent from OrderList is discarded.
                        path.orderData = findOrder(path.orderID, orderDatas)
                        if (path.orderData != null) {
                            orderPlanPaths.add(path)
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first match or null; TextUtils.equals treats two nulls as
     * equal.
     */
    private fun findOrder(orderID: String?, orderDatas: MutableList<OrderData>): OrderData? {
        for (orderData in orderDatas) {
            if (TextUtils.equals(orderData.orderID, orderID)) {
                return orderData
            }
        }
        return null
    }

    /**
     * Generated equals, hashCode and copy cover only the four constructor values, not latLng or
     * orderData.
     */
    data class OrderPlanPath(
        var orderID: String,
        var nodeTypeName: String,
        private var lng: String = "0",
        private var lat: String = "0"
    ) {


        /**
         * 经纬度
         */
        val latLng: LatLng

        /***
         * 订单详情
         */
        var orderData: OrderData? = null

        init {
            // Coordinates are parsed once; latLng is a val and lat/lng are private. If either
            // string fails, for example "" or "abc", the NumberFormatException is logged and both
            // become 0.0.
            latLng = try {
                LatLng(lat.toDouble(), lng.toDouble())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                LatLng(0.0, 0.0)
            }
        }

        /***
         * 是否是骑手本身
         */
        val isDriver: Boolean
            get() = TextUtils.equals(TYPE_DRIVER, nodeTypeName)

        /**
         * 是否是收货点
         */
        val isOrderEnd: Boolean
            get() = TextUtils.equals(TYPE_ORDER_END, nodeTypeName)
        /**
         * True only when nodeTypeName is exactly "order-start"; any other type leaves all three
         * flags false.
         */
        val isOrderStart: Boolean
            get() = TextUtils.equals(TYPE_ORDER_START, nodeTypeName)

        /**
         * Prints the raw lat and lng strings, not the parsed latLng.
         */
        override fun toString(): String {
            return "OrderPlanPath(OrderID=$orderID, NodeType=$nodeTypeName, Lng=$lng, Lat=$lat)"
        }

        companion object {
            const val TYPE_DRIVER: String = "driver"

            /**
             * 表示起点
             */
            const val TYPE_ORDER_START: String = "order-start"

            /**
             * 表示终点
             */
            const val TYPE_ORDER_END: String = "order-end"
        }
    }

    /**
     * Holds one OrderList entry and is filled positionally above, so the argument order there must
     * match this parameter order.
     */
    data class OrderData(
        var orderID: String,
        var state: Int,
        var startAddress: String,
        var userStartAddress: String,
        var destination: String,
        var userDestination: String,
        var expectedArriveTime: String,
        var expectedFinishTime: String,
        var sendType: Int,
        var goodsType: String,
        var isUuqBuy: Int,
        var pickCodeVerifyState: Int,
        var serviceType: Int,
        var cityName: String,
        var cityId: Int,
        //最晚拍照时间
        var expectedPhotoTime: String,
        //最晚收货时间
        var expectedReceiveTime: String,
        var deliveryTimeMode: Int
    ) {

        override fun toString(): String {
            return "OrderData(OrderID=$orderID, State=$state, StartAddress=$startAddress, UserStartAddress=$userStartAddress, Destination=$destination, UserDestination=$userDestination, ExpectedArriveTime=$expectedArriveTime, ExpectedFinishTime=$expectedFinishTime, SendType=$sendType, GoodsType=$goodsType, IsUUQBuy=$isUuqBuy, PickCodeVerifyState=$pickCodeVerifyState, ServiceType=$serviceType, CityName=$cityName, CityID=$cityId, ExpectedPhotoTime=$expectedPhotoTime, ExpectedReceiveTime=$expectedReceiveTime, DeliveryTimeMode=$deliveryTimeMode)"
        }
    }
}
