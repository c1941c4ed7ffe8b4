package com.dradevio.route.lib.impl;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import route.plan.DrivingRoutePlan;

import java.util.List;

/**
 * Wraps a Baidu driving search result as a DrivingRoutePlan. Status comes from the result's error
 * through BaiduErrorMapper, and route lines come from the result's own list. A null result gives
 * status -1 and a count of zero.
 */
public class DrivingResult extends DrivingRoutePlan {
    DrivingRouteResult result;

    List<DrivingRouteLine> routeLines;

    public DrivingResult(DrivingRouteResult result) {
        this.result = result;
        // 处理结果
        if (this.result != null) {
            routeLines = this.result.getRouteLines();
        }
    }

    @Override
    public MapTypeInfo getSearchResult() {
        if (result == null) {
            return new MapTypeInfo(-1, "数据为空");
        }
        return BaiduErrorMapper.fromErrorCode(result.error);
    }

    @Override
    public int getRouteLineCount() {
        if (routeLines != null) {
            return routeLines.size();
        } else {
            return 0;
        }
    }

    @Override
    public DrivingRouteLine getRouteLine(int index) {
        // Returns null for a missing or empty list. A non-empty list needs index from 0 to
        // getRouteLineCount() - 1, or List.get throws.
        if (routeLines != null && routeLines.size() > 0) {
            return routeLines.get(index);
        }
        return null;
    }
}
