// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy { ECAR_TIME_FIRST, ECAR_DIS_FIRST }

    public PlanNode mFrom, mTo;
    public DrivingPolicy mPolicy = DrivingPolicy.ECAR_TIME_FIRST;
}
