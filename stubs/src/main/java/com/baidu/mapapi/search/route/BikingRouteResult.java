// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a biking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    private List<BikingRouteLine> routeLines;

    public BikingRouteResult(ERRORNO error) { super(error); }

    public List<BikingRouteLine> getRouteLines() { return routeLines; }

    void setRouteLines(List<BikingRouteLine> value) { routeLines = value; }
}
