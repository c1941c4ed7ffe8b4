// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name, address, province, city, area;
    public LatLng location;
    private PoiDetailInfo poiDetailInfo;

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public PoiDetailInfo getPoiDetailInfo() { return poiDetailInfo; }
}
