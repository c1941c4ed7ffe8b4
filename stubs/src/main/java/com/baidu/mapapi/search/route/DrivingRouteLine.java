// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a driving route line; its steps also carry their path points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        private List<LatLng> pathList;

        public List<LatLng> getPathList() { return pathList; }

        public void setPathList(List<LatLng> value) { pathList = value; }
    }
}
