/*
 * Plans biking, walking and driving routes with the AMap route search while taking and returning
 * Baidu-SDK types. Each plan method converts the option's Baidu start and end points into AMap
 * coordinates and starts an asynchronous query. The listener registered in the constructor later
 * wraps each AMap result and error code in RideResult, DriveResult or WalkResult for the callback.
 * If the RouteSearch could not be built, plan methods report code 3002 synchronously and return
 * false. release detaches the listener.
 */
package com.dradevio.route.impl;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.util.MapPrivacy;
import com.dradevio.route.RoutePlanner;
import com.dradevio.route.lib.impl.DriveResult;
import com.dradevio.route.lib.impl.RideResult;
import com.dradevio.route.lib.impl.WalkResult;

public class AmapRoutePlanner extends RoutePlanner {
    /**
     * Null when the RouteSearch constructor threw; all three plan methods and release check it.
     */
    RouteSearch search;

    public AmapRoutePlanner(Context context) {
        super(context);
        // 初始化高德地图sdk
        MapPrivacy.initServiceSettings(context);

        // initServiceSettings runs first so AMap services are set up before RouteSearch is built.
        // A failure here is only logged and leaves search null.
        try {
            this.search = new RouteSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        // The listener reads callback when each result arrives, so a callback set after
        // construction still works. With no callback set, results are dropped.
        RouteSearch.OnRouteSearchListener listener = new RouteSearch.OnRouteSearchListener() {
            // Bus results are ignored; RoutePlanListener has no bus callback.
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                if (callback != null) {
                    callback.onDrivingResult(new DriveResult(result, errorCode));
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                if (callback != null) {
                    callback.onBikingResult(new RideResult(result, errorCode));
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                if (callback != null) {
                    callback.onWalkingResult(new WalkResult(result, errorCode));
                }
            }
        };
        if (search != null) {
            search.setRouteSearchListener(listener);
        }
    }

    /**
     * Converts both Baidu-side points with CoordinateConverter2 and wraps them as the query's
     * start and end. Both locations must be non-null or reading their fields throws
     * NullPointerException.
     */
    private RouteSearch.FromAndTo toFromAndTo(LatLng from, LatLng to) {
        com.amap.api.maps.model.LatLng fromLat = CoordinateConverter2.toAmapLatLng(from.latitude, from.longitude);
        LatLonPoint fromPoint = new LatLonPoint(fromLat.latitude, fromLat.longitude);
        com.amap.api.maps.model.LatLng toLat = CoordinateConverter2.toAmapLatLng(to.latitude, to.longitude);
        LatLonPoint toPoint = new LatLonPoint(toLat.latitude, toLat.longitude);
        return new RouteSearch.FromAndTo(fromPoint, toPoint);
    }

    @Override
    public boolean planBiking(BikingRoutePlanOption planOption) {
        // 转换坐标
        RouteSearch.FromAndTo fromAndTo = toFromAndTo(planOption.mFrom.getLocation(), planOption.mTo.getLocation());
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        // true only means the query was started; the route arrives later in onRideRouteSearched.
        if (search != null) {
            search.calculateRideRouteAsyn(query);
            return true;
        }
        // Without a search object, the failure is delivered at once as a RideResult with no data
        // and code 3002.
        if (callback != null) {
            callback.onBikingResult(new RideResult(null, 3002));
        }
        return false;
    }

    @Override
    public void release() {
        // Only the listener is removed, so no further AMap results reach the callback.
        if (search != null) {
            search.setRouteSearchListener(null);
        }
        super.release();
    }

    @Override
    public boolean planDriving(DrivingRoutePlanOption planOption) {
        // 转换坐标
        RouteSearch.FromAndTo fromAndTo = toFromAndTo(planOption.mFrom.getLocation(), planOption.mTo.getLocation());
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        if (search != null) {
            search.calculateDriveRouteAsyn(query);
            return true;
        }
        // Same synchronous failure path as planBiking, delivered as a DriveResult.
        if (callback != null) {
            callback.onDrivingResult(new DriveResult(null, 3002));
        }
        return false;
    }

    @Override
    public boolean planWalking(WalkingRoutePlanOption planOption) {
        RouteSearch.FromAndTo fromAndTo = toFromAndTo(planOption.mFrom.getLocation(), planOption.mTo.getLocation());
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        if (search != null) {
            search.calculateWalkRouteAsyn(query);
            return true;
        }
        if (callback != null) {
            callback.onWalkingResult(new WalkResult(null, 3002));
        }
        return false;
    }
}
