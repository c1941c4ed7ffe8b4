package route.plan;

import com.dradevio.finalsmaplibs.MapTypeInfo;

/**
 * 规划基类
 * */
public abstract class RoutePlanBase {

	/**
	 * 获取线路计数
	 * **/
	public abstract int getRouteLineCount();

	/**
	 * 获取搜索结果
	 * */
	public abstract MapTypeInfo getSearchResult();

}
