/*
 * Base for map-provider route planners. Subclasses start biking, walking and driving searches and
 * deliver results through the RoutePlanListener stored by setCallback. The listener is read when
 * results arrive, so it can be set any time before a search completes.
 */
package com.dradevio.route;

import android.content.Context;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.dradevio.route.impl.AmapRoutePlanner;
import com.dradevio.route.impl.BaiduRoutePlanner;

public abstract class RoutePlanner {
    protected Context context;
    protected RoutePlanListener callback;

    public RoutePlanner(Context context) {
        this.context = context;
    }

    /**
     * Type 0 selects the Baidu planner; any other value, for example 1 or -1, selects the AMap
     * planner.
     */
    public static RoutePlanner create(Context context, int type) {
        return type == 0 ? new BaiduRoutePlanner(context) : new AmapRoutePlanner(context);
    }

    public void setCallback(RoutePlanListener callback) {
        this.callback = callback;
    }

    public abstract boolean planBiking(BikingRoutePlanOption planOption);

    public abstract boolean planWalking(WalkingRoutePlanOption planOption);

    public abstract boolean planDriving(DrivingRoutePlanOption planOption);

    public void release() {

    }
}
