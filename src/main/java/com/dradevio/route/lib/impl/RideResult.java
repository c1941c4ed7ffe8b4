package com.dradevio.route.lib.impl;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import route.plan.BikingRoutePlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts an AMap riding result to Baidu's BikingRoutePlan. The constructor stores the AMap paths
 * and the query's start and end. getRouteLine builds a fresh BikingRouteLine on every call and
 * converts each point to Baidu coordinates with CoordinateConverter2. Status is derived only from
 * the stored AMap error code, not from the result object.
 */
public class RideResult extends BikingRoutePlan {
    RideRouteResult result;

    RouteSearch.FromAndTo query;

    List<RidePath> paths;

    /**
     * The code from onRideRouteSearched, or 3002 for the planner's synchronous failure with a null
     * result.
     */
    int errorCode;

    public RideResult(RideRouteResult result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
        // 处理结果
        if (this.result != null) {
            paths = this.result.getPaths();
            // Taken from the result's query, so query is non-null whenever paths was read.
            query = this.result.getRideQuery().getFromAndTo();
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
    public BikingRouteLine getRouteLine(int index) {
        // Null when built without a result. Otherwise index must be in 0 to getRouteLineCount() -
        // 1, or List.get throws.
        if (paths == null) {
            return null;
        }
        BikingRouteLine line = new BikingRouteLine();
        RidePath p = paths.get(index);
        // The int cast drops the fraction, so 987.6 becomes 987.
        line.setDistance((int) p.getDistance());
        line.setDuration((int) p.getDuration());
        RouteNode start = new RouteNode();
        start.setLocation(CoordinateConverter2.toBaiduLatLng(query.getFrom().getLatitude(),query.getFrom().getLongitude()));
        line.setStarting(start);
        RouteNode end = new RouteNode();
        end.setLocation(CoordinateConverter2.toBaiduLatLng(query.getTo().getLatitude(),query.getTo().getLongitude()));
        line.setTerminal(end);
        List<BikingRouteLine.BikingStep> bs = new ArrayList<>();
        List<RideStep> steps = p.getSteps();
        // One Baidu step per AMap step, with the step's polyline converted point by point in order
        // as its way points.
        for (RideStep s : steps) {
            List<LatLonPoint> points = s.getPolyline();
            BikingRouteLine.BikingStep bikingStep = new BikingRouteLine.BikingStep();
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
    private int resolveDirection(RideStep s) {
        return 0;
    }
}
