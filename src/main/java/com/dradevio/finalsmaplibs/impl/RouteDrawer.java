package com.dradevio.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.dradevio.finalsmaplibs.MapAnimationController;
import com.dradevio.finalsmaplibs.util.MapFileUtils;
import com.dradevio.poi.PoiCalculator;
import com.dradevio.route.RoutePlanListener;
import com.dradevio.route.RoutePlanner;

import java.util.ArrayList;
import java.util.List;

import route.plan.BikingRoutePlan;
import route.plan.DrivingRoutePlan;
import route.plan.RoutePlanBase;
import route.plan.WalkingRoutePlan;

/**
 * Plans a route from start to end on the planner picked by navType (0 Baidu, else AMap) and draws
 * the first line found, in lineColor (blue when empty or not a colour) at z-index layerIndex. The
 * listener hears the line or the failure. A new draw drops the previous line and any pending plan.
 * from, orderStatus, isEndRoute and via are taken but not used in drawing.
 */
class RouteDrawer {
    private static final int LINE_WIDTH = 12;
    private static final int DEFAULT_COLOR = 0xFF3377FE;
    private final Context context;
    private final BaiduMapProvider provider;
    private int layerIndex;
    private MapAnimationController.RouteStyleListener listener;
    private RoutePlanner planner;
    private Overlay line;

    RouteDrawer(Context context, BaiduMapProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    void setRouteStyleListener(MapAnimationController.RouteStyleListener listener) {
        this.listener = listener;
    }

    void drawRoute(LatLng from, LatLng start, LatLng end, MapFileUtils.TravelMode mode, int orderStatus,
                   int navType, String lineColor, boolean isEndRoute, List<LatLng> via) {
        destroy();
        final MapAnimationController.RouteStyleListener callback = listener;
        if (start == null || end == null) {
            if (callback != null) {
                callback.onRouteFail();
            }
            return;
        }
        final int color = parseColor(lineColor);
        final int zIndex = layerIndex;
        final RoutePlanner current = RoutePlanner.create(context, navType);
        planner = current;
        current.setCallback(new RoutePlanListener() {
            @Override
            public void onBikingResult(BikingRoutePlan result) {
                show(current, result, PoiCalculator.found(result) ? result.getRouteLine(0) : null, color, zIndex, callback);
            }

            @Override
            public void onWalkingResult(WalkingRoutePlan result) {
                show(current, result, PoiCalculator.found(result) ? result.getRouteLine(0) : null, color, zIndex, callback);
            }

            @Override
            public void onDrivingResult(DrivingRoutePlan result) {
                show(current, result, PoiCalculator.found(result) ? result.getRouteLine(0) : null, color, zIndex, callback);
            }
        });
        boolean sent = PoiCalculator.sendPlan(current, start, end, mode);
        if (!sent && planner == current) {
            destroy();
            if (callback != null) {
                callback.onRouteFail();
            }
        }
    }

    /** Drops the drawn line and stops the pending plan. */
    void destroy() {
        if (planner != null) {
            planner.setCallback(null);
            planner.release();
            planner = null;
        }
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    private void show(RoutePlanner from, RoutePlanBase result, RouteLine<?> routeLine, int color, int zIndex,
                      MapAnimationController.RouteStyleListener callback) {
        if (planner != from) {
            return;
        }
        List<LatLng> points = routeLine != null ? pointsOf(routeLine) : new ArrayList<>();
        BaiduMap map = provider.getBaiduMap();
        if (points.size() < 2 || map == null) {
            if (callback != null) {
                callback.onRouteFail();
            }
            return;
        }
        line = map.addOverlay(new PolylineOptions().points(points).color(color).width(LINE_WIDTH).zIndex(zIndex));
        if (callback != null) {
            callback.onRouteResult(routeLine);
        }
    }


    private static List<LatLng> pointsOf(RouteLine<?> routeLine) {
        List<LatLng> points = new ArrayList<>();
        List<? extends RouteStep> steps = routeLine.getAllStep();
        if (steps != null) {
            for (RouteStep step : steps) {
                List<LatLng> part = step instanceof DrivingRouteLine.DrivingStep
                        ? ((DrivingRouteLine.DrivingStep) step).getPathList() : step.getWayPoints();
                if (part != null) {
                    points.addAll(part);
                }
            }
        }
        return points;
    }

    private static int parseColor(String lineColor) {
        if (!TextUtils.isEmpty(lineColor)) {
            try {
                return Color.parseColor(lineColor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return DEFAULT_COLOR;
    }
}
