// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a point-to-address request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int newVersion;

    public ReverseGeoCodeOption location(LatLng v) { location = v; return this; }

    public ReverseGeoCodeOption newVersion(int v) { newVersion = v; return this; }
}
