package com.dradevio.poi;

import com.dradevio.finalsmaplibs.MapTypeInfo;

import java.util.List;

/** Results of a POI search; mapType carries type 1 on success. */
public interface PoiSearchCallback {
    void onAddressResult(AddressResult result, MapTypeInfo mapType);

    void onSearchResult(List<NearbyPlace> places, String searchKey, int pageIndex, int totalCount, MapTypeInfo mapType);
}
