/*
 * Builds order-tip data from cached app settings. getTipDistances reads a list of distances from a
 * JSON string, or falls back to a fixed list. buildDirectionalTip makes a "定向单" tag when the
 * directed-order switches are on and the order lies near the line from the current location to the
 * stored directional point. addDirectionalTip puts that tag in front of an existing list, and
 * isWithinRange wraps the geometric test.
 */
package com.dradevio.systemcore.utils

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.alvirel.common.CommonUtils
import com.milanix.beltanex.worker.model.DynamicTipsBean
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.finalsmaplibs.CoordinateHelper
import com.dradevio.order.utils.OrderTypeJudge
import org.json.JSONArray

object DynamicTipsUtils {
    @JvmStatic
    fun getTipDistances(context: Context): List<Int> {
        val distances = mutableListOf<Int>()
        val app = AppUtils.getBaseApplication(context)
        val raw = app.orderCache.rangeList

        // An empty or non-JSON string skips parsing, so the default list is used.
        if (!raw.isNullOrEmpty() && CommonUtils.isJson(raw)) {
            val array = JSONArray(raw)
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i)
                // Values that do not parse as an integer are skipped:
                // [{"Value":"3"},{"Value":"x"}] gives [3].
                val value = obj.optString("Value").toIntOrNull()
                value?.let { distances.add(it) }
            }
        }

        // The defaults apply only when no value at all was parsed.
        if (distances.isEmpty()) {
            distances.add(3)
            distances.add(5)
            distances.add(7)
            distances.add(10)
        }

        return distances
    }

    @JvmStatic
    fun buildDirectionalTip(context: Context, orderLatLng: LatLng): DynamicTipsBean? {
        val app = AppUtils.getBaseApplication(context)
        // Both cache flags must equal exactly 1; any other value returns null.
        val enabled = app.orderCache.isShowDirectedOrder == 1
        val forceZero = app.fragmentCache.directedOrderState == 1
        val endLatLng =
            AppUtils.parseLatLng(
                app.fragmentCache.directionalOrderLocation
            )

        // A point with a zero latitude or longitude counts as unset and gives no tag.
        if (enabled && forceZero && endLatLng != null &&
            endLatLng.latitude != 0.0 && endLatLng.longitude != 0.0
        ) {
            val location = AppUtils.getLocationOrDefault(app)
            // The stored range is taken as kilometres: 2 becomes 2000 metres.
            val meters = app.fragmentCache.directionalOrderAddressRange * 1000
            // The segment runs from the current (or default) location to the directional point,
            // and the order's position is the point tested against it.
            if (isWithinRange(location, endLatLng, meters, orderLatLng)) {
                return DynamicTipsBean(null, "#FFFFFF", "#FF6900", "定向单", null)
            }
        }
        return null
    }

    /**
     * 如果订单状态符合条件且 endPointLocation 非空，解析位置，
     * 若符合条件则在传入的 dynamicTipsBeans 最前面添加定向单标签。
     *
     * @param context       上下文
     * @param orderStatus   订单状态
     * @param endPointLocation    定向位置文本
     * @param dynamicTipsBeans    标签列表
     * @return 传入的标签列表
     */
    @JvmStatic
    fun addDirectionalTip(
        context: Context,
        orderStatus: Int,
        endPointLocation: String,
        dynamicTipsBeans: ArrayList<DynamicTipsBean>
    ): ArrayList<DynamicTipsBean> {
        // Both conditions must hold: the status must pass OrderTypeJudge.isSettledStatus and the
        // location text must be non-empty.
        if (OrderTypeJudge.isSettledStatus(
                orderStatus
            ) && endPointLocation.isNotEmpty()
        ) { // 解析定向位置的经纬度
            val orderLatLng: LatLng = AppUtils.parseLatLng(endPointLocation)
            // 构造定向单标签（如果条件满足则返回非null）
            val tipBean = buildDirectionalTip(context, orderLatLng)
            if (tipBean != null) { // 将标签添加到列表最顶部
                // The caller's list is changed in place; inserting at 0 shifts every existing tag
                // back one place.
                dynamicTipsBeans.add(0, tipBean)
            }
        }
        return dynamicTipsBeans
    }


    @JvmStatic
    fun isWithinRange(
        startLatLng: LatLng,
        endLatLng: LatLng,
        distanceMeters: Int,
        targetLatLng: LatLng
    ): Boolean {
        // distanceMeters is in metres, as passed from buildDirectionalTip.
        return CoordinateHelper.isSegmentNearPointSafe(
            startLatLng,
            endLatLng,
            distanceMeters,
            targetLatLng
        )
    }
}
