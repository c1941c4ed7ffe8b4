// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): an address-to-point request.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String address, city;

    public GeoCodeOption address(String v) { address = v; return this; }

    public GeoCodeOption city(String v) { city = v; return this; }
}
