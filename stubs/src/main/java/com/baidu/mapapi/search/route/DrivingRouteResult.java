// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a driving route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<DrivingRouteLine> routeLines;

    public DrivingRouteResult(ERRORNO error) { super(error); }

    public List<DrivingRouteLine> getRouteLines() { return routeLines; }

    void setRouteLines(List<DrivingRouteLine> value) { routeLines = value; }
}
