package route.plan;

import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * 步行规划
 * */
public abstract class WalkingRoutePlan extends RoutePlanBase {
	/**
	 * 获取路线
	 * */
	public abstract WalkingRouteLine getRouteLine(int index);
}
