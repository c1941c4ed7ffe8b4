// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to an address-to-point request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private String address;
    private LatLng location;

    public GeoCodeResult(ERRORNO error) { super(error); }

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }
}
