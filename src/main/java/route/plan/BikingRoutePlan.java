package route.plan;

import com.baidu.mapapi.search.route.BikingRouteLine;

/**
 * 骑行规划
 * */
public abstract class BikingRoutePlan extends RoutePlanBase {
	/**
	 * 获取路线
	 * */
	public abstract BikingRouteLine getRouteLine(int index);
}
