// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): the start and end of a navigation handed to the Baidu Maps app.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
    String startName, endName;
    LatLng startPoint, endPoint;

    public NaviParaOption startName(String v) { startName = v; return this; }

    public NaviParaOption startPoint(LatLng v) { startPoint = v; return this; }

    public NaviParaOption endName(String v) { endName = v; return this; }

    public NaviParaOption endPoint(LatLng v) { endPoint = v; return this; }

    public LatLng getStartPoint() { return startPoint; }

    public LatLng getEndPoint() { return endPoint; }

    public String getStartName() { return startName; }

    public String getEndName() { return endName; }
}
