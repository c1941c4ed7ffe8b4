/*
 * Map view that shows where a grabbable order goes. `showOrder` draws a marker at the device's
 * current location and a driving route from the sender to the receiver district. The route's rule
 * type is taken from the city's price rule for the order's estimated time. Both icon overrides
 * return one fixed drawable each, whatever index is passed in.
 */
package com.dradevio.freight.homeorder.view

import android.content.Context
import android.util.AttributeSet
import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.mapview.CustomMapView
import com.dradevio.finalsmaplibs.MarkerIcon
import com.dradevio.finalsmaplibs.util.MapFileUtils
import com.dradevio.system.app.AppServices

class GrabOrderCustomMap(context: Context, attrs: AttributeSet?) :
    CustomMapView(
        context, attrs
    ) {
    private var orderModel: FreightOrderModel? = null
    /**
     * The type is ignored; every normal marker gets the same drawable.
     */
    override fun getIcon(type: Int): MarkerIcon? {
        val icon = MarkerIcon()
        icon.setResId(R.drawable.icon_polyline_freight_xie)
        return icon
    }

    /**
     * The index is ignored; every highlighted marker uses the same drawable.
     */
    override fun getHighlightIcon(i: Int): MarkerIcon? {
        val icon = MarkerIcon()
        icon.setResId(R.drawable.icon_polyline_freight_zhuang)
        return icon
    }

    fun showOrder(orderModel: FreightOrderModel) {
        this.orderModel = orderModel
        // 获取起点，终点坐标
        val head = AppUtils.getCurrentLocation(context)
        // Both route ends are parsed from the district fields, not from address text.
        val start = AppUtils.parseLatLng(orderModel.senderDistrict)
        val end = AppUtils.parseLatLng(orderModel.receiverDistrict)
        val cityName: String = orderModel.cityName
        // The route type (uuNavType) of the city's price rule for the estimated time is passed on
        // to addRoute.
        val item = AppServices.getPriceRuleItem(
            cityName, orderModel.estimatedTime
        )
        // 规则类型
        val ruleType: Int = item.uuNavType
        clearOverlays()
        addIconMarker(
            head,
            R.drawable.icon_location_head
        )
        // A six-digit hex RGB string, passed to `addRoute` as text.
        val lineColor = "#6699FF"

        // 获取中途点
        val middleList: MutableList<LatLng?> = ArrayList()
        // Order matters: current location first, then pickup, then drop-off, so the route includes
        // the driver's leg to the pickup.
        middleList.add(head)
        middleList.add(start)
        middleList.add(end)
        addRoute(
            start, start, end, MapFileUtils.TravelMode.DRIVING,
            orderModel.payStatus, ruleType, null, lineColor, false, middleList, 13
        )

        val padding = resources.getDimensionPixelSize(R.dimen.content_40dp)
    }
}
