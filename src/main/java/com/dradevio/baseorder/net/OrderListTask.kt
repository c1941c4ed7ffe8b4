/*
 * Loads pages of waiting orders through the legacy NetConnection and turns them into MainModel
 * objects. loadOrders() stores the list context, picks a JSON body or a plain parameter string by
 * req.type, and dispatches to the system config URL. doInBackground() can answer a first page
 * locally inside a time window. postProcess() reads Body's tip, server time and OrderList, parses
 * each entry with parseOrder(), and adjusts hasMoreData. The results are exposed through
 * orderList, multiOrderTip, hasMoreData and requestMode.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import android.text.TextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.req.WaitOrderReq
import com.dradevio.baseorder.net.page.PagedOrderRequest
import com.dradevio.baseorder.net.page.PagedOrderRequestB
import com.dradevio.baseorder.net.page.PagedOrderRequestC
import com.dradevio.baseorder.utils.OrderTimeCheckKt.isWithinTimeWindow
import com.dradevio.order.utils.OrderJsonParser
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.systemcore.utils.DynamicTipsUtils
import com.dradevio.util.GsonUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * 新订单列表
 *
 */
class OrderListTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, false, false, "", listener) {
    // 是否没有更多数据
    var hasMoreData = false

    //拼单tips
    var multiOrderTip: String = ""
        /**
         * Replaced from Body.MultiOrderTip on each response that has a Body object; otherwise the
         * last value stays.
         */
        private set

    // 请求模式 0：正常、1：拼单
    var requestMode: Int = 0
    /**
     * Parsed orders from every response handled by this instance are appended here; nothing in
     * this class clears the list, so its size spans all responses.
     */
    var orderList: MutableList<MainModel> = ArrayList<MainModel>()
        private set
    /**
     * serviceType, listType, lastRequestTime and pageIndex are copied from loadOrders; serviceType
     * is the ServiceType fallback in parseOrder, and the other three drive the check in
     * doInBackground.
     */
    private var serviceType = 0
    private var listType = 0
    private var lastRequestTime: Long = 0
    private var pageIndex = 0


    /**
     * 解析订单数据
     *
     */
    @Throws(JSONException::class)
    private fun parseOrder(
        jo: JSONObject,
        sysTime: String,
        defaultServiceType: Int
    ): MainModel {
        // Copies the keys of one OrderList entry into MainModel fields whose names differ from the
        // keys, e.g. OrderID into fromAddress and the response SysTime into contactPhone; absent
        // keys take the given defaults, or an empty string and 0 where no default is given.
        val value = MainModel()
        value.contactPhone = sysTime
        value.fromAddress = jo.optString("OrderID")
        value.createTime = jo.optLong("PackageId")
        value.toAddress = jo.optString("Order", "")
        value.receiverDetail = jo.optString("QuickOrderUrl")
        value.receiverName = jo.optString("StartAddress", "")
        value.senderAddress = jo.optString("Destination", "")
        value.senderCity = jo.optString("Distance", "未知")
        value.title = jo.optString("GoodsType")
        value.payStatus = jo.optInt("SendType", 0)
        value.receiverCity = jo.optString("MyDistance", "")
        value.orderNo4 = jo.optString("SubscribeTime", "")
        value.distance = jo.optDouble("GoodsMoney", 0.0)
        value.senderName = jo.optString("FreightMoney", "0")
        value.hint = jo.optString("IsSubscribe", "")
        value.count3 = jo.optInt("MultOrderNum", 0)
        value.senderDistrict = jo.optString("StartPointLocation", "0,0")
        value.receiverDistrict = jo.optString("EndPointLocation", "0,0")
        value.addressType = jo.optInt("StopByRate", 0)
        value.senderLatitude = jo.optDouble("DistanceNum", 0.0)
        value.receiverLatitude = jo.optDouble("MyDistanceNum", 0.0)
        value.count = jo.optInt("IsUUQBuy", 0)
        value.status = jo.optInt("OrderType", 0)
        value.pickupAddress = jo.optString("HelpBuyOperationInfo", "")
        value.senderPhone = jo.optString("lineUpTimeInfo", "") //排队时间
        value.priority = jo.optInt("LabelType", 0)
        // 增加动态状态
        value.tips = OrderJsonParser.parseDynamicTips(jo, null)
        value.deliveryAddress = jo.optString("TotalMoney")
        value.price = jo.optDouble("TotalMoneyNum", 0.0)
        // subtitle is written only when TimeNote exists; otherwise the MainModel's own value
        // stays.
        if (jo.has("TimeNote")) value.subtitle = jo.optString("TimeNote")
        // An entry without ServiceType takes the serviceType passed to loadOrders.
        value.level = jo.optInt("ServiceType", defaultServiceType)
        value.receiverPhone = jo.optString("UserStartAddress")
        value.receiverAddress = jo.optString("UserDestination")
        value.remark = jo.optString("Note", "")
        value.icon = jo.optString("SpecialNote", "")
        // IsShowDistance is read twice: as an int defaulting to 1 for the multi orders, and as a
        // string defaulting to "1" for memo.
        val isShowDistance = jo.optInt("IsShowDistance", 1)
        value.memo = jo.optString("IsShowDistance", "1")
        value.status4 = jo.optInt("IsZeroBuy", 0)
        value.dispatchMode = jo.optInt("EspecialType", 0)
        value.score = jo.optInt("DeliveryTimeMode", 0)
        value.payType = jo.optInt("IsTransferOrder", 0)
        value.jumpUrl = jo.optString("AwardMoney")
        value.extraTips = OrderJsonParser.parseAwardMoneyDetails(jo, null)


        //多单
        val multOrderName = "MultOrderlList"
        val multOrders: MutableList<MultOrder?> = ArrayList<MultOrder?>()
        if (jo.optJSONArray(multOrderName) != null) {
            val innerOrderArr = jo.optJSONArray(multOrderName)
            // Each sub-order is parsed with the parent's level, status, payStatus and score, plus
            // isShowDistance.
            for (i in 0..<innerOrderArr.length()) {
                multOrders.add(
                    OrderJsonParser.parseMultOrder(
                        innerOrderArr.getJSONObject(i), value.level,
                        value.status, value.payStatus, isShowDistance, value.score
                    )
                )
            }
            if (innerOrderArr != null && innerOrderArr.length() > 0) {
                // Sorted by ascending sequence, e.g. 3, 1, 2 becomes 1, 2, 3; any comparison that
                // involves a null entry returns -1.
                Collections.sort<MultOrder?>(
                    multOrders,
                    java.util.Comparator { order: MultOrder?, order1: MultOrder? ->
                        if (order == null || order1 == null) return@Comparator -1
                        if (order.sequence > order1.sequence) return@Comparator 1
                        if (order.sequence == order1.sequence) return@Comparator 0
                        -1
                    })

                // Only a non-empty array reaches addMultOrders.
                value.addMultOrders(multOrders)
            }
        }
        //解析tips
        value.tips = DynamicTipsUtils.addDirectionalTip(
            context!!,
            value.payStatus,
            value.endPointLocation,
            value.tips
        )

        // By this point tips has passed through parseDynamicTips and then addDirectionalTip, which
        // also takes payStatus and endPointLocation; context must be non-null or that call throws.
        return value
    }

    /**
     * 执行订单获取
     *
     */
    fun loadOrders(
        req: WaitOrderReq,
        serverType: Int,
        listType: Int,
        lastRequestTime: Long
    ) {
        super.onPrepare()
        this.serviceType = serverType
        this.listType = listType
        this.lastRequestTime = lastRequestTime
        // requestMode only becomes 1 here and is never reset, so an instance that once got orders
        // stays in mode 1.
        if (req.orders != null) {
            requestMode = 1
        }
        pageIndex = req.pageNo

        var params: MutableList<NameValuePair?>? = null
        // The type picks the body. 13008, 13007, 13006 and 13013 send the page number with size
        // 10. 13010 and 13012 send req.joinOrdersPage(), or an empty string when it is null. The
        // community and freight types send the current user id, and freight also sends the page
        // and size 10. Any other type sends req.toString() with no JSON.
        if (TextUtils.equals("13008", req.type)) {
            val pageRequest = PagedRequest(req.pageNo, 10)
            params =
                buildParamsWithJson(req.toString(), 1, GsonUtil.toJson(pageRequest))
        } else if (TextUtils.equals("uu_community_wait", req.type)) {
            val communityWaitOrderRequest =
                CommunityWaitOrderRequest(BaseUserInfoAccessor.getUserId())
            params = buildParamsWithJson(
                req.toString(),
                1,
                GsonUtil.toJson(communityWaitOrderRequest)
            )
        } else if (TextUtils.equals("uu_freight_wait", req.type)) {
            val freightWaitOrderRequest = WaitingOrderListRequest(
                BaseUserInfoAccessor.getUserId(),
                req.pageNo,
                10
            )
            params = buildParamsWithJson(
                req.toString(),
                1,
                GsonUtil.toJson(freightWaitOrderRequest)
            )
        } else if (TextUtils.equals("13010", req.type)) {
            val batchOrderRequest = BatchOrderRequest(
                req.joinOrdersPage() ?: ""
            )
            params = buildParamsWithJson(
                batchOrderRequest.toString(),
                1,
                GsonUtil.toJson(batchOrderRequest)
            )
        } else if (TextUtils.equals("13012", req.type)) {
            val orderIdsRequest = OrderIdsRequest(
                req.joinOrdersPage() ?: ""
            )
            val json = GsonUtil.toJson(orderIdsRequest)
            params = buildParamsWithJson(orderIdsRequest.toString(), 1, json)
        } else if (TextUtils.equals("13007", req.type)) {
            val pagedOrderRequest = PagedOrderRequest(
                req.pageNo,
                10
            )
            val json = GsonUtil.toJson(pagedOrderRequest)
            params = buildParamsWithJson(pagedOrderRequest.toString(), 1, json)
        } else if (TextUtils.equals("13006", req.type)) {
            val pagedOrderRequestB = PagedOrderRequestB(
                req.pageNo,
                10
            )
            val json = GsonUtil.toJson(pagedOrderRequestB)
            params = buildParamsWithJson(pagedOrderRequestB.toString(), 1, json)
        } else if (TextUtils.equals("13013", req.type)) {
            val pagedOrderRequestC = PagedOrderRequestC(
                req.pageNo,
                10
            )
            val json = GsonUtil.toJson(pagedOrderRequestC)
            params = buildParamsWithJson(pagedOrderRequestC.toString(), 1, json)
        } else {
            params = buildParams(req.toString(), 1)
        }
        // Taken from req.isFinished before dispatch; postProcess may later set it to true.
        hasMoreData = req.isFinished
        // A null params list goes to the listener as paramError, and nothing is dispatched.
        if (params != null) {
            dispatchRequest(
                SystemConfigAccessor.getSystemConfigUrl(), 1, params
            )
        } else listener?.onFailure(this, NetResult.paramError())
    }

    /**
     * 后期数据处理
     *
     * @param mCode 服务端返回数据
     */
    @Throws(Exception::class)
    protected override fun postProcess(mCode: NetResult): NetResult {
        val bodyJson = mCode.json
        if (bodyJson != null && !bodyJson.isNull("Body")) {
            val body = bodyJson.optJSONObject("Body")
            if (body != null) {
                multiOrderTip = body.optString("MultiOrderTip", "")
                // SysTime is read once per response and stored on every order parsed from it.
                val sysTime = body.optString("SysTime", "")
                val orderArr = body.optJSONArray("OrderList")
                if (orderArr != null) {
                    for (i in 0..<orderArr.length()) {
                        val jo = orderArr.getJSONObject(i)
                        if (jo != null) orderList.add(parseOrder(jo, sysTime, serviceType))
                    }
                }
            }
        }

        //判断是否还有更多数据，返回的订单数量小于PAGE SIZE，则表示没有更多数据了
        if (requestMode != 1 && orderList.size < 10) {
            // In mode 0 with 7 orders accumulated, hasMoreData becomes true; with 12 it keeps the
            // req.isFinished value; in mode 1 this step never changes it. The count covers the
            // whole accumulated orderList, not just this response.
            hasMoreData = true
        }

        return super.postProcess(mCode)
    }

    override fun doInBackground(vararg args: String?): NetResult {
        // Only page 1 is gated. When isWithinTimeWindow accepts listType and lastRequestTime, a
        // locally built result with state -666 is returned and super.doInBackground is skipped.
        // Other pages always go through.
        if (isWithinTimeWindow(
                listType,
                lastRequestTime
            ) && pageIndex == 1
        ) {
            val result = NetResult(0, "订单还没看完")
            result.state = -666
            return result
        }
        return super.doInBackground(*args)
    }
}
