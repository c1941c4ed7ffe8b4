// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a keyword search around a point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int pageCapacity = 10, pageNum, radius;

    public PoiNearbySearchOption keyword(String v) { keyword = v; return this; }

    public PoiNearbySearchOption location(LatLng v) { location = v; return this; }

    public PoiNearbySearchOption pageCapacity(int v) { pageCapacity = v; return this; }

    public PoiNearbySearchOption pageNum(int v) { pageNum = v; return this; }

    public PoiNearbySearchOption radius(int v) { radius = v; return this; }
}
