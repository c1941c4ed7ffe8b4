// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a walking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private List<WalkingRouteLine> routeLines;

    public WalkingRouteResult(ERRORNO error) { super(error); }

    public List<WalkingRouteLine> getRouteLines() { return routeLines; }

    void setRouteLines(List<WalkingRouteLine> value) { routeLines = value; }
}
