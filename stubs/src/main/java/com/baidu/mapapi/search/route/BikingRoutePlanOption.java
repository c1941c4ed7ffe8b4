// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a riding route request (mRidingType 0 bicycle, 1 e-bike).
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    public PlanNode mFrom, mTo;
    public int mRidingType;
}
