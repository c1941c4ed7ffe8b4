// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a point of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;

    public LatLng getLocation() { return location; }

    public void setLocation(LatLng value) { location = value; }
}
