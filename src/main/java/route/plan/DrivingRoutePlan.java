/*
 * Route plan whose indexed routes come back as DrivingRouteLine objects.
 */
package route.plan;

import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 驾车规划
 * */
public abstract class DrivingRoutePlan extends RoutePlanBase {

	public abstract DrivingRouteLine getRouteLine(int index);
}
