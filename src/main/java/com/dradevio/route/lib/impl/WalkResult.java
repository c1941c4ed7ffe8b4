package com.dradevio.route.lib.impl;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import route.plan.WalkingRoutePlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an AMap walking result to Baidu's WalkingRoutePlan. The constructor keeps the AMap paths
 * and the start and end from the result's query. getRouteLine creates a new WalkingRouteLine on
 * each call and converts every point to Baidu coordinates with CoordinateConverter2. The reported
 * status depends only on the stored AMap error code.
 */
public class WalkResult extends WalkingRoutePlan {

    WalkRouteResult result;

    RouteSearch.FromAndTo query;

    List<WalkPath> paths;

    /**
     * Either the code from onWalkRouteSearched or 3002 from the planner's synchronous failure
     * path.
     */
    int errorCode;

    public WalkResult(WalkRouteResult result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
        // 处理结果
        if (this.result != null) {
            paths = this.result.getPaths();
            // The result's query supplies start and end, so query is set whenever paths is.
            query = this.result.getWalkQuery().getFromAndTo();
        }
    }

    @Override
    public MapTypeInfo getSearchResult() {
        return AmapErrorMapper.fromErrorCode(errorCode);
    }

    @Override
    public int getRouteLineCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public WalkingRouteLine getRouteLine(int index) {
        // No result means null. Otherwise index must lie in 0 to getRouteLineCount() - 1, or
        // List.get throws.
        if (paths == null) {
            return null;
        }
        WalkingRouteLine line = new WalkingRouteLine();
        WalkPath p = paths.get(index);
        // The int cast truncates, for example 2500.8 becomes 2500; step values are cast likewise.
        line.setDistance((int) p.getDistance());
        line.setDuration((int) p.getDuration());
        RouteNode start = new RouteNode();
        start.setLocation(CoordinateConverter2.toBaiduLatLng(query.getFrom().getLatitude(),query.getFrom().getLongitude()));
        line.setStarting(start);
        RouteNode end = new RouteNode();
        end.setLocation(CoordinateConverter2.toBaiduLatLng(query.getTo().getLatitude(),query.getTo().getLongitude()));
        line.setTerminal(end);
        List<WalkingRouteLine.WalkingStep> bs = new ArrayList<>();
        List<WalkStep> steps = p.getSteps();
        // Each AMap walk step maps to one Baidu walking step, whose way points are its polyline
        // converted in order.
        for (WalkStep s : steps) {
            List<LatLonPoint> points = s.getPolyline();
            WalkingRouteLine.WalkingStep bikingStep = new WalkingRouteLine.WalkingStep();
            List<LatLng> mapPoints = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                LatLonPoint point = points.get(i);
                mapPoints.add(CoordinateConverter2.toBaiduLatLng(point.getLatitude(), point.getLongitude()));
            }
            bikingStep.setWayPoints(mapPoints);
            bikingStep.setDirection(resolveDirection(s));
            bikingStep.setDistance((int) s.getDistance());
            bikingStep.setDuration((int) s.getDuration());
            bs.add(bikingStep);
        }
        line.setSteps(bs);
        return line;
    }

    @Deprecated
    private int resolveDirection(WalkStep s) {
        return 0;
    }
}
