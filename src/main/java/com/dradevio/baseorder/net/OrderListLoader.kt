/*
 * Fetches the current user's order list, parses it into DoneModel entries and keeps a per-type
 * cache file whose text is decrypted when read back. requestOrders picks one of three request
 * bodies and posts it with the cache path. doInBackground then either parses the cached body when
 * no response arrived or deletes the cache after a failed response. Both postProcess and
 * loadFromCache pass the JSON Body to parseOrderBody, which rebuilds orderList and writes the
 * service type, order count and order locations into shared app state.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderLocationList
import com.milanix.beltanex.worker.utils.AppStateHelper
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.order.utils.OrderJsonParser
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Collections

class OrderListLoader(context: Context?, callback: NetCallback?) : NetConnection(context, false, true, "", callback) {

    /**
     * Selects the cache file. requestOrders sets it, and loadFromCache and doInBackground read it,
     * so it stays 0 until a request has been made.
     */
    private var orderType = 0
    /**
     * Replaced on every parse with NavigationTips, or with an empty string when that key is
     * missing.
     */
    var navigationTips: String? = null

    /**
     * Null until the first parse or getOrderList call. parseOrderBody assigns a new list instead
     * of clearing this one, so a reference taken earlier from getOrderList keeps the old entries.
     */
    private var orderList: ArrayList<DoneModel>? = null

    /**
     * Never returns null; it creates an empty list on first access when nothing has been parsed
     * yet.
     */
    fun getOrderList(): ArrayList<DoneModel> {
        if (orderList == null) {
            orderList = ArrayList()
        }
        return orderList!!
    }

    fun requestOrders(type: Int) {
        reset()
        // Stored before the request so doInBackground and loadFromCache resolve the same cache
        // file; for example, type 2 maps to get_my_order_cache2.
        orderType = type
        // The feature check wins over the app-enabled check. Both of those branches send the
        // request's toString() text together with its Gson JSON, while the last branch sends only
        // the FixedCodeRequest text.
        val params = if (FeatureAvailability.isAvailable()) {
            var url = FreightGoingOrderRequest(BaseUserInfoAccessor.getUserId())
            buildParamsFull(url.toString(), 1, type, GsonUtil.toJson(url))
        } else if (AppStateHelper.isAppEnabled()) {
            var url = CommunityGoingOrderRequest(BaseUserInfoAccessor.getUserId())
            buildParamsFull(url.toString(), 1, type, GsonUtil.toJson(url))
        } else {
            var url = FixedCodeRequest().toString()
            buildParamsWithType(url, 1, type)
        }
        if (params != null) {
            // This is the same per-type file that loadFromCache reads and doInBackground deletes.
            val bodyCache = buildCacheFile(mContext, orderType).absolutePath
            postRequestWithCache(SystemConfigAccessor.getSystemConfigUrl(), 1, params, 0, null, bodyCache)
        } else {
            // Params could not be built, so the callback fails at once and no request is sent.
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * Returns true only when the file text decrypts to JSON with a non-null Body and parsing does
     * not throw. An empty or missing file skips decryption and returns false.
     */
    private fun loadFromCache(): Boolean {
        var text = FileTextUtils.readFile(buildCacheFile(mContext, orderType))
        if (!TextUtils.isEmpty(text)) {
            text = CipherHelper.getInstance(mApp).decrypt("CACHE_KEY_PLACEHOLDER", text)
        }
        if (CommonUtils.isValid(text)) {
            try {
                val jCode = JSONObject(text)
                if (!jCode.isNull("Body")) {
                    val jsBody = jCode.optJSONObject("Body")
                    parseOrderBody(jsBody)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Rebuilds the order state from one Body object. OrderList entries are added before
     * QuickServiceOrderList entries, and each entry adds one location in the same order, so
     * orderList[i] matches the i-th location.
     */
    private fun parseOrderBody(jsBody: JSONObject) {
        // 订单列表
        val orderArray: JSONArray? = jsBody.optJSONArray("OrderList")

        // 系统时间
        val curTime = jsBody.optString("SysTime")
        // Captured once, so every model from this parse shares the same elapsedRealtime value
        // alongside the server SysTime text.
        val curRealTime = SystemClock.elapsedRealtime()

        // 服务类型
        val serviceType = jsBody.optInt("ServiceType", 0)

        // 是否要展示距离
        val isShowDistance = jsBody.optInt("IsShowDistance", 1)

        // 导航提示
        navigationTips = jsBody.optString("NavigationTips", "")

        // Written to the fragment cache before either array is parsed, so it is already updated if
        // a later getJSONObject call throws.
        mApp.getFragmentCache().setGoingOrderServiceType(serviceType)

        orderList = ArrayList()

        val locations = ArrayList<OrderLocationList.OrderLocation>()
        if (orderArray != null) {
            var jo: JSONObject
            var model: DoneModel
            var location: OrderLocationList.OrderLocation
            val count = orderArray.length()
            for (i in 0 until count) {
                jo = orderArray.getJSONObject(i)
                // Both arrays go through parseDoneModel with the same time values and
                // IsShowDistance flag.
                model = parseDoneModel(jo, curTime, curRealTime, isShowDistance)
                orderList!!.add(model)

                location = OrderLocationList.OrderLocation(model.startPointLocation, model.endPointLocation, model.orderType,
                    model.fromAddress, model.startAddress, model.destination, model.payStatus,
                    model.level, model.hint)
                locations.add(location)
            }
        }

        // 即时订单
        val quickServiceOrder: JSONArray? = jsBody.optJSONArray("QuickServiceOrderList")
        quickServiceOrder?.let {
            var jo: JSONObject
            var model: DoneModel
            var location: OrderLocationList.OrderLocation
            val count = it.length()
            for (i in 0 until count) {
                jo = it.getJSONObject(i)
                model = parseDoneModel(jo, curTime, curRealTime, isShowDistance)
                orderList!!.add(model)

                location = OrderLocationList.OrderLocation(model.startPointLocation, model.endPointLocation, model.orderType,
                    model.fromAddress, model.startAddress, model.destination, model.payStatus,
                    model.level, model.hint)
                locations.add(location)
            }
        }

        // 保存当前订单数
        val userInfo = AppServices.getCustomUserInfo()
        // Counts both regular and quick service orders; the count is 0 when neither array is
        // present.
        userInfo.setGoingOrderNum(orderList!!.size)

        // 保存订单的位置信息
        val list: OrderLocationList = OrderLocationList(locations)
        // Stored as the list's string form. parseJson sets this to an empty string for state
        // -302401.
        mApp.getFragmentCache().setLocation(list.toString())
    }

    /**
     * Maps one order JSON object to a DoneModel. Missing ints default to 0 and missing strings to
     * empty text unless a default is given; for example, both point locations fall back to 0,0.
     */
    fun parseDoneModel(jo: JSONObject, curTime: String?, curRealTime: Long, isShowDistance: Int):
            DoneModel {
        val model = DoneModel()

        val curLevel = jo.optInt("ServiceType", 0)
        model.level = curLevel
        model.finishTime = curRealTime

        model.toAddress = jo.optString("Order")
        // fromAddress holds the OrderID value, and parseOrderBody passes it as such into each
        // OrderLocation.
        model.fromAddress = jo.optString("OrderID")
        model.quickOrderUrl = jo.optString("QuickOrderUrl")
        model.startAddress = jo.optString("StartAddress")
        model.userStartAddress = jo.optString("UserStartAddress")
        model.destination = jo.optString("Destination")
        model.userDestination = jo.optString("UserDestination")

        model.payStatus = jo.optInt("SendType", 0)
        model.orderType = jo.optInt("State")
        model.level2 = jo.optInt("IsAssign", 0)
        model.hint = jo.optString("IsSubscribe", "0") // 预约单
        model.title = jo.optString("GoodsType")
        model.pickupContact = jo.optString("senderPhone")
        model.deliveryContact = jo.optString("receiverPhone")
        // Every model from one parse receives the same SysTime string.
        model.orderNo2 = curTime
        model.status = jo.optInt("OrderType", 0)

        model.count = jo.optInt("IsUUQBuy", 0)
        model.count2 = jo.optInt("CanTransferOrder", 0)

        // 订单排队文本
        model.orderComment = jo.optString("lineUpTimeInfo", "")
        // 订单标记
        model.priority = jo.optInt("LabelType", 0)
        model.tips = OrderJsonParser.parseDynamicTips(jo, null)
        model.jumpUrl = jo.optString("AwardMoney")
        model.extraTips = OrderJsonParser.parseAwardMoneyDetails(jo, null)

        model.icon = jo.optString("SpecialNote", "")
        val orderType = jo.optInt("EspecialType", 0)
        model.dispatchMode = orderType
        // 送达时间模式
        val mode = jo.optInt("DeliveryTimeMode", 0)
        // Must be set before the MultOrder loop, because model.score is passed into
        // parseMultOrder.
        model.score = mode

        val curOrderType = jo.optInt("OrderType", 0)
        val shippingType = jo.optInt("SendType", 0)
        val orders = ArrayList<MultOrder?>()
        val morderArray = jo.optJSONArray("MultOrderlList")
        if (morderArray != null) {
            var mo: JSONObject
            var orderModel: MultOrder?
            for (j in 0 until morderArray.length()) {
                mo = morderArray.getJSONObject(j)
                orderModel = OrderJsonParser.parseMultOrder(mo, curLevel, curOrderType, shippingType, isShowDistance, model.score)
                orders.add(orderModel)
            }
            if (morderArray.length() > 0) {
                // Sorted by sequence ascending, then renumbered starting at 2. For example, input
                // sequences 5, 1, 3 become 2, 3, 4 in that sorted order.
                Collections.sort(orders) { r1, r2 -> compareMultOrder(r1, r2) }
                val count = orders.size
                var order: MultOrder
                var i = 0
                while (i < count) {
                    order = orders[i]!!
                    order.sequence = i + 2
                    i++
                }
                // Not called when the array is empty, so such a model gets no multi orders added.
                model.addMultOrders(orders)
            }
        }

        model.status2 = jo.optInt("TransferOrderRemainingTime")
        model.subtitle = jo.optString("TimeNote")

        model.startPointLocation = jo.optString("StartPointLocation", "0,0")
        model.stopByRate = jo.optInt("StopByRate", 0)
        model.distance = jo.optDouble("Distance", 0.0)

        model.reason = jo.optString("FreightMoney")
        model.myDistance = jo.optString("MyDistance")
        // The address rows read the addresses and distance texts where the list parser stores them.
        model.receiverName = model.startAddress
        model.receiverPhone = model.userStartAddress
        model.senderAddress = model.destination
        model.receiverAddress = model.userDestination
        // Distance is read twice: as a number into distance, defaulting to 0.0, and as text here,
        // defaulting to 未知.
        model.senderCity = jo.optString("Distance", "未知")
        model.receiverCity = model.myDistance
        model.endPointLocation = jo.optString("EndPointLocation", "0,0")
        model.signature = jo.optString("ExpectedArriveTime")
        model.imageUrl = jo.optString("ExpectedFinishTime")
        model.shortOrderNum = jo.optString("ShortOrderNum")
        return model
    }

    /**
     * Parses the Body of the processed response into orderList before the base postProcess runs. A
     * response without Body leaves the previous list as it was.
     */
    override fun postProcess(mCode: NetResult): NetResult {
        val json: JSONObject? = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            parseOrderBody(body)
        }
        return super.postProcess(mCode)

    }

    override fun parseJson(mCode: NetResult): NetResult {
        // This state also empties the stored order locations that parseOrderBody writes.
        if (mCode.state == -302401) {
            mApp.getFragmentCache().setLocation("")
        }
        return super.parseJson(mCode)
    }

    /**
     * When the base call gets no response, the cached Body is parsed instead, so orderList holds
     * the last saved orders. A response that arrives but is not a success deletes the cache file
     * so that file is not read again. The result is returned unchanged in both cases.
     */
    override fun doInBackground(vararg args: String?): NetResult {
        val result = super.doInBackground(*args)
        if (!NetConnectionHelper.hasResponse(result)) {
            loadFromCache()
        } else if (!NetConnectionHelper.isSuccess(result)) { // 清理缓存
            val file: File = buildCacheFile(mContext, orderType)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    companion object {
        /**
         * One file per order type under the FileTextUtils cache dir, named get_my_order_cache
         * followed by the type number.
         */
        private fun buildCacheFile(context: Context, type: Int): File {
            return File(FileTextUtils.getCacheDir(context), "get_my_order_cache$type")
        }

        @JvmStatic
        fun clearCache(context: Context, orderType: Int) {
            val file: File = buildCacheFile(context, orderType)
            if (file.exists()) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Orders by sequence ascending. It returns -1 when r1's sequence is smaller and also
         * whenever either side is null.
         */
        private fun compareMultOrder(r1: MultOrder?, r2: MultOrder?): Int {
            if (r1 != null && r2 != null) {
                if (r1.sequence > r2.sequence) {
                    return 1
                } else if (r1.sequence == r2.sequence) {
                    return 0
                }
            }
            return -1
        }
    }
}
