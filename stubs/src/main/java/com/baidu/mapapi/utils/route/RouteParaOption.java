// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): the start and end of a route handed to the Baidu Maps app.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    String startName, endName;
    LatLng startPoint, endPoint;

    public RouteParaOption startName(String v) { startName = v; return this; }

    public RouteParaOption startPoint(LatLng v) { startPoint = v; return this; }

    public RouteParaOption endName(String v) { endName = v; return this; }

    public RouteParaOption endPoint(LatLng v) { endPoint = v; return this; }

    public LatLng getStartPoint() { return startPoint; }

    public LatLng getEndPoint() { return endPoint; }

    public String getStartName() { return startName; }

    public String getEndName() { return endName; }
}
