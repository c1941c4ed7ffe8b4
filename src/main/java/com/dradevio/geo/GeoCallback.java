/*
 * Receives forward and reverse geocoding results; each callback pairs the data, null on failure,
 * with a MapTypeInfo status.
 */
package com.dradevio.geo;

import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.poi.AddressResult;
import com.dradevio.poi.NearbyPlace;

import java.util.List;

public interface GeoCallback {
    void onGeocodeResult(AddressResult result, MapTypeInfo err);
    void onRegeocodeResult(AddressInfo address, List<NearbyPlace> poiList, MapTypeInfo err);
}
