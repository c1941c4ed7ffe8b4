package com.dradevio.poi;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.finalsmaplibs.util.MapFileUtils;
import com.dradevio.route.RoutePlanListener;
import com.dradevio.route.RoutePlanner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import route.plan.BikingRoutePlan;
import route.plan.DrivingRoutePlan;
import route.plan.RoutePlanBase;
import route.plan.WalkingRoutePlan;

/**
 * Route distance between two points, planned on a worker thread and waited for (at most 10 s).
 * -1 when an end is missing, the plan fails or the wait is cancelled.
 */
public class PoiCalculator {
    private final Context context;
    private volatile CountDownLatch pending;
    private volatile boolean cancelled;

    public PoiCalculator(Context context) {
        this.context = context;
    }

    /** mapType 0 plans on Baidu, any other value on AMap. */
    public int calculate(LatLng start, LatLng end, MapFileUtils.TravelMode travelMode, int mapType) {
        if (start == null || end == null || cancelled) {
            return -1;
        }
        final int[] distance = {-1};
        final CountDownLatch latch = new CountDownLatch(1);
        pending = latch;
        RoutePlanner planner = RoutePlanner.create(context, mapType);
        planner.setCallback(new RoutePlanListener() {
            @Override
            public void onBikingResult(BikingRoutePlan result) {
                if (found(result)) {
                    distance[0] = result.getRouteLine(0).getDistance();
                }
                latch.countDown();
            }

            @Override
            public void onWalkingResult(WalkingRoutePlan result) {
                if (found(result)) {
                    distance[0] = result.getRouteLine(0).getDistance();
                }
                latch.countDown();
            }

            @Override
            public void onDrivingResult(DrivingRoutePlan result) {
                if (found(result)) {
                    distance[0] = result.getRouteLine(0).getDistance();
                }
                latch.countDown();
            }
        });
        boolean sent = sendPlan(planner, start, end, travelMode);
        try {
            if (sent) {
                latch.await(10, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            planner.setCallback(null);
            planner.release();
        }
        return cancelled ? -1 : distance[0];
    }

    /** Stops the current wait; later calls return -1 at once. */
    public void cancel() {
        cancelled = true;
        CountDownLatch latch = pending;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** Sends the plan request for the travel mode (driving, biking or e-biking, else walking); false if not sent. */
    public static boolean sendPlan(RoutePlanner planner, LatLng start, LatLng end, MapFileUtils.TravelMode travelMode) {
        PlanNode from = PlanNode.withLocation(start);
        PlanNode to = PlanNode.withLocation(end);
        if (travelMode == MapFileUtils.TravelMode.DRIVING) {
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.mFrom = from;
            option.mTo = to;
            return planner.planDriving(option);
        } else if (travelMode == MapFileUtils.TravelMode.BIKING || travelMode == MapFileUtils.TravelMode.ELEBIKING) {
            BikingRoutePlanOption option = new BikingRoutePlanOption();
            option.mFrom = from;
            option.mTo = to;
            option.mRidingType = travelMode == MapFileUtils.TravelMode.ELEBIKING ? 1 : 0;
            return planner.planBiking(option);
        }
        WalkingRoutePlanOption option = new WalkingRoutePlanOption();
        option.mFrom = from;
        option.mTo = to;
        return planner.planWalking(option);
    }

    public static boolean found(RoutePlanBase result) {
        return result != null && MapTypeInfo.isTypeOne(result.getSearchResult()) && result.getRouteLineCount() > 0;
    }
}
