// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a place detail search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private String address;
    private LatLng location;

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }
}
