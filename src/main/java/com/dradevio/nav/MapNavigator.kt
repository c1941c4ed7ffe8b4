/*
 * Turns a chosen map type and travel mode into a navigation launch, either in an external map app
 * or in the in-app navigator. launchNavigation dispatches on mapType to openBaidu, openAmap or
 * openTencent. Each of these converts travelType through toAmapTravelMode, builds an Intent and
 * starts it through ActivityLauncher, and each reports its failures with a toast instead of
 * throwing. requestAmapRoute and onRouteResponse form a two-step path: the first sends the end
 * point to the server, and the second turns the returned route code into an Amap intent. The
 * object keeps no state, so its methods can be called in any order.
 */
package com.dradevio.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.dradevio.amapmini.AmapRouteIntents
import com.dradevio.finalsmaplibs.util.RouteIntents
import com.dradevio.finalsmaplibs.CoordinateConverter2
import com.dradevio.navi.baidu.bike.BikeNaviFacade
import com.dradevio.net.driver.AddressItemBean
import com.dradevio.net.driver.AddressListResponse
import com.dradevio.net.driver.TaskNetTask
import com.dradevio.net.driver.WorkMapEncryptInfo
import com.dradevio.order.bean.IntentParams
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.milanix.beltanex.worker.utils.AppUtils

/**
 * 地图导航启动工具类
 *
 * 提供统一的方法来根据用户选择的地图类型启动导航。
 * 支持百度地图、高德地图、腾讯地图和UU自带导航。
 *
 * 使用方式：
 * ```
 * MapNavigator.launchNavigation(context, mapType, startLatLng, startAddress,
 *     endLatLng, endAddress, travelType, isOffline);
 * ```
 *
 * 注意：UU自带导航需要额外传入cityName和serviceType参数，
 * 请使用 openInAppNav 方法直接启动。
 */
object MapNavigator {

    /**
     * 根据地图类型启动对应的外部地图导航
     *
     * @param context 上下文
     * @param mapType 地图类型：0=百度 1=高德 2=腾讯，其余按高德处理
     * @param startLatLng 起点坐标
     * @param startAddString 起点名称
     * @param endLatLng 终点坐标
     * @param endAddString 终点名称
     * @param travelType 出行方式
     * @param isOffline 当前未使用
     */
    @JvmStatic
    fun launchNavigation(
        context: Context,
        mapType: Int,
        startLatLng: LatLng,
        startAddString: String,
        endLatLng: LatLng,
        endAddString: String,
        travelType: Int,
        @Suppress("UNUSED_PARAMETER") isOffline: Boolean
    ) {
        // Only 0, 1 and 2 pick distinct apps. Any other value, such as 5 or -1, opens Amap, so
        // Amap is the fallback choice.
        when (mapType) {
            0 -> openBaidu(
                context, startLatLng, startAddString,
                endLatLng, endAddString, travelType
            )

            1 -> openAmap(
                context, startLatLng, startAddString,
                endLatLng, endAddString, travelType
            )

            2 -> openTencent(
                context, startLatLng, startAddString,
                endLatLng, endAddString, travelType
            )

            else -> openAmap(
                context, startLatLng, startAddString,
                endLatLng, endAddString, travelType
            )
        }
    }

    /**
     * 将出行方式转换为腾讯地图的type参数
     *
     * 腾讯地图支持的type参数：
     * - drive: 驾车
     * - bike: 骑行
     * - walk: 步行
     * - bus: 公交
     */
    private fun getTencentTravelType(travelType: Int): String {
        // The travel type is normalised first and then named. travelType 0 gives 1 and "walk", 1
        // gives 3 and "bike", 2 gives 5 and "bus", and 3 gives 2 and "drive". Any other value
        // gives 1 and "walk".
        return when (toAmapTravelMode(travelType)) {
            1 -> "walk"      // 步行
            2 -> "drive"     // 驾车
            3 -> "bike"      // 骑行
            5 -> "bus"       // 公交
            else -> "bike"
        }
    }

    /**
     * 出行方式映射：用于服务端返回的高德路线数据
     *
     * @param travelType 用户选择的出行方式
     * @return 0→3，1→7，2→9，其余为1
     */
    private fun toBaiduTravelMode(travelType: Int): Int {
        // Only onRouteResponse calls this mapping. For example, travelType 1 yields 7, while 3 or
        // -1 both fall through to 1.
        return when (travelType) {
            0 -> 3
            1 -> 7
            2 -> 9
            else -> 1
        }
    }

    /**
     * 出行方式映射：用于百度、高德、腾讯地图路线
     *
     * @param travelType 用户选择的出行方式
     * @return 0→1，1→3，2→5，3→2，其余为1
     */
    private fun toAmapTravelMode(travelType: Int): Int {
        // Every branch assigns mode exactly once, so it can be a val declared before the when. For
        // example, travelType 3 yields 2 and 7 yields 1. openBaidu, openAmap and
        // getTencentTravelType all rely on this mapping.
        val mode: Int
        when (travelType) {
            0 -> {
                mode = 1
            }
            1 -> {
                mode = 3
            }
            2 -> {
                mode = 5
            }
            3 -> {
                mode = 2
            }
            else -> mode = 1
        }
        return mode
    }

    /**
     * 打开百度地图导航
     */
    private fun openBaidu(
        context: Context, startLatLng: LatLng, startAddress: String,
        endLatLng: LatLng, endAddress: String, travelType: Int
    ) {
        try {
            // context is non-null by type, so the let always runs. A null intent here is treated
            // as the Baidu app being unavailable, and control moves to the web fallback below.
            val intent = context?.let {
                RouteIntents.buildBaiduMapRouteIntent(
                    it, toAmapTravelMode(travelType),
                    startAddress, startLatLng, endAddress, endLatLng
                )
            }
            if (intent != null) {
                // A false result from startContextActivity gets its own toast. Exceptions thrown
                // while building or starting the intent fall through to the catch below.
                val startActivitySuccess = ActivityLauncher.startContextActivity(context, intent)
                if (!startActivitySuccess) {
                    AppUtils.showToast(context, "打开百度地图失败")
                }
            } else {
                val config = AppUtils.getUuApplication(context).systemConfig
                // The web route is opt-in. Only a systemConfig value of exactly 1 enables it; any
                // other value tells the user to install the app.
                if (config.openBaiduNavWeb == 1) {
                    // 百度地图未安装 -> 使用网页版
                    val webIntent = RouteIntents.buildBaiduWebRouteIntent(
                        context, toAmapTravelMode(travelType),
                        startAddress, startLatLng, endAddress, endLatLng
                    )
                    val startActivitySuccess = ActivityLauncher.startContextActivity(context, webIntent)
                    if (!startActivitySuccess) {
                        AppUtils.showToast(context, "打开百度地图失败")
                    }
                } else {
                    AppUtils.showToast(context, "您必须安装百度地图才能启动语音导航")
                }
            }
        } catch (e: Exception) {
            // Any exception from building or starting either intent is logged, reported to
            // analytics and turned into a generic toast, so the caller never sees it.
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            AppUtils.showToast(context, "无法打开百度地图")
        }
    }

    /**
     * 打开高德地图导航
     */
    private fun openAmap(
        context: Context, startLatLng: LatLng, startAddress: String,
        endLatLng: LatLng, endAddress: String, travelType: Int
    ) {
        try {
            // Unlike openBaidu, there is no web fallback here. A null intent from RouteIntents
            // always ends in the install-prompt toast.
            val realIntent = context?.let {
                RouteIntents.buildAmapRouteIntent(
                    it, toAmapTravelMode(travelType),
                    startAddress, startLatLng, endAddress, endLatLng
                )
            }
            if (realIntent != null) {
                val startActivitySuccess = ActivityLauncher.startContextActivity(context, realIntent)
                if (!startActivitySuccess) {
                    AppUtils.showToast(context, "打开高德地图失败")
                }
            } else {
                AppUtils.showToast(context, "您必须安装高德地图才能启动语音导航")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            AppUtils.showToast(context, "无法打开高德地图")
        }
    }

    /**
     * 请求服务端高德路线数据
     */
    private fun requestAmapRoute(
        context: Context, startLatLng: LatLng, startAddress: String,
        endLatLng: LatLng, endAddress: String, travelType: Int
    ) {
        // Only the destination goes into the request's address list. It is converted with
        // toAmapLatLng and stored as strings, longitude before latitude. The start point is not
        // sent.
        val subloader = AddressListResponse()
        val endGps = CoordinateConverter2.toAmapLatLng(
            endLatLng.latitude, endLatLng.longitude
        )
        val addressList = subloader.addressList
        addressList.add(
            AddressItemBean(
                endGps.longitude.toString(),
                endGps.latitude.toString(), endAddress
            )
        )
        // The response reaches onRouteResponse together with the original travelType, which the
        // lambda carries along.
        TaskNetTask(context, true).sendRequest(subloader) { response ->
            onRouteResponse(
                context,
                travelType,
                response
            )
        }
    }

    /**
     * 打开高德路线回调
     */
    private fun onRouteResponse(
        context: Context, travelType: Int,
        response: ApiResponse<WorkMapEncryptInfo>
    ) {
        // There are three outcomes. An invalid response shows the server message appended to the
        // error text. A valid response with null data, or with a null or empty workMapEncryptCode,
        // shows a bad-data toast. Otherwise the code is used to build the route intent.
        if (response.isValid) {
            val data = response.getData() as WorkMapEncryptInfo?
            var routeData = ""
            if (data != null) {
                val tmp = data.workMapEncryptCode
                if (tmp != null) {
                    routeData = tmp
                }
            }
            if (TextUtils.isEmpty(routeData)) {
                AppUtils.showToast(context, "服务端返回的数据不正确")
            } else {
                // This path maps travelType with toBaiduTravelMode rather than toAmapTravelMode.
                // So travelType 0 is sent as 3 here, but as 1 in openAmap.
                val realIntent = AmapRouteIntents.createRouteIntent(
                    context, toBaiduTravelMode(travelType),
                    routeData
                )
                run {
                    if (realIntent != null) {
                        val startActivitySuccess =
                            ActivityLauncher.startContextActivity(context, realIntent)
                        if (!startActivitySuccess) {
                            AppUtils.showToast(context, "打开高德地图失败")
                        }
                    } else {
                        AppUtils.showToast(context, "您必须安装高德地图才能启动语音导航")
                    }
                }
            }
        } else {
            AppUtils.showToast(context, "无法打开高德地图" + response.getMessage())
        }
    }

    /**
     * 打开腾讯地图导航
     */
    private fun openTencent(
        context: Context, startLatLng: LatLng, startAddress: String,
        endLatLng: LatLng, endAddress: String, travelType: Int
    ) {
        try {
            // Both points are converted with toAmapLatLng before they go into the URI, so Tencent
            // receives converted coordinates, not the raw LatLng values.
            val startGps = CoordinateConverter2.toAmapLatLng(
                startLatLng.latitude, startLatLng.longitude
            )
            val endGps = CoordinateConverter2.toAmapLatLng(
                endLatLng.latitude, endLatLng.longitude
            )
            val intent = Intent(Intent.ACTION_VIEW)
            // Restricting the intent to this package means resolveActivity below checks only that
            // app, not any other handler of the scheme.
            intent.setPackage("com.tencent.map")
            val builder = Uri.parse("qqmap://map/routeplan").buildUpon()
            builder.appendQueryParameter("type", getTencentTravelType(travelType))
            builder.appendQueryParameter("from", startAddress)
            // Coordinates are written latitude first, for example "39.9,116.4", in both fromcoord
            // and tocoord.
            builder.appendQueryParameter("fromcoord", startGps.latitude.toString() + "," + startGps.longitude)
            builder.appendQueryParameter("to", endAddress)
            builder.appendQueryParameter("tocoord", endGps.latitude.toString() + "," + endGps.longitude)
            builder.appendQueryParameter("referer", "YOUR_TENCENT_MAP_KEY")
            intent.setData(builder.build())
            // 未安装腾讯地图时无法解析
            val mappe = intent.resolveActivity(context.packageManager)
            val finalIntent: Intent? = if (mappe != null) intent else null
            if (finalIntent != null) {
                val startActivitySuccess = ActivityLauncher.startContextActivity(context, finalIntent)
                if (!startActivitySuccess) {
                    AppUtils.showToast(context, "打开腾讯地图失败")
                }
            } else {
                AppUtils.showToast(context, "您必须安装腾讯地图才能启动语音导航")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            AppUtils.showToast(context, "无法打开腾讯地图")
        }
    }

    /**
     * 打开UU自带导航
     *
     * @param context 上下文
     * @param startLatLng 起点坐标
     * @param endLatLng 终点坐标
     * @param cityName 城市名称
     * @param serviceType 服务类型
     */
    @JvmStatic
    fun openInAppNav(
        context: Context?, startLatLng: LatLng?,
        endLatLng: LatLng?, cityName: String?, serviceType: Int
    ) {
        // This path has no try/catch and no toast. An exception from IntentRouter or the launcher
        // reaches the caller, and the launcher's boolean result is not checked.
        val intent = IntentRouter.createOfflineNav(
            context,
            IntentParams(
                cityName,
                serviceType,
                startLatLng,
                endLatLng
            )
        )
        ActivityLauncher.startContextActivity(context, intent)
    }

    /**
     * 打开百度骑行导航
     */
    @JvmStatic
    private fun openBikeNav(
        context: Context?, startLatLng: LatLng?,
        endLatLng: LatLng?
    ) {
        // The analytics event is reported even when context is null. Navigation itself starts only
        // with a non-null context, and a null start or end point becomes 0.0 coordinates.
        AnalyticsUtil.reportEventCodeWithParams(context, 908)
        if (context != null) {
            BikeNaviFacade.startBikeNavi(
                context, startLatLng?.latitude ?: 0.0, startLatLng?.longitude ?: 0.0,
                endLatLng?.latitude ?: 0.0, endLatLng?.longitude ?: 0.0
            )
        }
    }
}
