/*
 * Opens Baidu Map route planning or bike navigation between a start and an end, each given as a
 * name and a LatLng. launchRouteApp picks the SDK call from routeType and fills the matching
 * option object through one of the two private builders; every caught failure is printed and
 * reported as false.
 */
package map.navi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

/**
 * 路线启动器
 * */
public class BaiduRouteLauncher {

	/**
	 * 构建导航配置
	 * */
	private static NaviParaOption buildNaviOption(String startName, LatLng startPoint, String endName, LatLng endPoint) {
		NaviParaOption naviParaOption = new NaviParaOption();
		naviParaOption.startName(startName);
		naviParaOption.startPoint(startPoint);
		naviParaOption.endName(endName);
		naviParaOption.endPoint(endPoint);
		return naviParaOption;
	}

	/**
	 * 创建路线参数
	 * */
	private static RouteParaOption buildRouteOption(String startName, LatLng startPoint, String endName, LatLng endPoint) {
		RouteParaOption routeParaOption = new RouteParaOption();
		routeParaOption.startName(startName);
		routeParaOption.startPoint(startPoint);
		routeParaOption.endName(endName);
		routeParaOption.endPoint(endPoint);
		return routeParaOption;
	}

	/**
	 * 终结路线
	 * */
	public static void finishRoutePlan(Context context, boolean ignored) {
		// Errors from finishing the route plan are printed and not passed on to the caller.
		try {
			BaiduMapRoutePlan.finish(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发起路线
	 * */
	public static boolean launchRouteApp(Context context, int routeType, String startName, LatLng startPoint, String endName,
			LatLng endPoint) {
		// Route types: 3 opens bike navigation, 1 walking, 2 driving and 5 transit routes; any
		// other value falls through to false.
		if (routeType == 3) {
			try {
				return BaiduMapNavigation.openBaiduMapBikeNavi(buildNaviOption(startName, startPoint, endName, endPoint), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// One route option object serves all three route-plan types.
			RouteParaOption buildRouteOption = buildRouteOption(startName, startPoint, endName, endPoint);
			if (routeType == 1) {
				try {
					return BaiduMapRoutePlan.openBaiduMapWalkingRoute(buildRouteOption, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (routeType == 2) {
				try {
					return BaiduMapRoutePlan.openBaiduMapDrivingRoute(buildRouteOption, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (routeType == 5) {
				try {
					return BaiduMapRoutePlan.openBaiduMapTransitRoute(buildRouteOption, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached for an unknown route type or after any caught exception.
		return false;
	}
}
