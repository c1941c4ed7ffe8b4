// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a point-to-address request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province, city, district, street, streetNumber;
    }

    private String address;
    private LatLng location;
    private AddressComponent addressDetail;
    private List<PoiInfo> poiList;

    public ReverseGeoCodeResult(ERRORNO error) { super(error); }

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }

    public AddressComponent getAddressDetail() { return addressDetail; }

    public List<PoiInfo> getPoiList() { return poiList; }
}
