// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a walking route request.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    public PlanNode mFrom, mTo;
}
