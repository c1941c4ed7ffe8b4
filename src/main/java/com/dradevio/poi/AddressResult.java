package com.dradevio.poi;

import com.baidu.mapapi.model.LatLng;

/** One geocoded address or POI detail: its text and Baidu location. */
public class AddressResult {
    private final String address;
    private final LatLng location;

    public AddressResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
