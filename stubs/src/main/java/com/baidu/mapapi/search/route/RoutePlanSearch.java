// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): route planning runs on Baidu's servers, which are not reachable here, so every search is
// accepted and answered with NETWORK_ERROR.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {}

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener value) { listener = value; }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (listener != null) listener.onGetBikingRouteResult(new BikingRouteResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (listener != null) listener.onGetWalkingRouteResult(new WalkingRouteResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (listener != null) listener.onGetDrivingRouteResult(new DrivingRouteResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public void destroy() { listener = null; }
}
