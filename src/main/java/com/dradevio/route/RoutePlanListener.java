/*
 * Receives one route-plan result per search mode from RoutePlanner implementations.
 */
package com.dradevio.route;

import route.plan.BikingRoutePlan;
import route.plan.DrivingRoutePlan;
import route.plan.WalkingRoutePlan;

public interface RoutePlanListener {
    void onBikingResult(BikingRoutePlan result);

    void onWalkingResult(WalkingRoutePlan result);

    void onDrivingResult(DrivingRoutePlan result);
}
