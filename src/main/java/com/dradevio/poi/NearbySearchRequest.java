package com.dradevio.poi;

/** A POI search around location within radius metres. */
public class NearbySearchRequest extends PoiSearchRequest {

    /** The keyword sent to the given map backend (0 Baidu, 1 AMap); never null. */
    public String getKeyword(int mapType) {
        return keyword == null ? "" : keyword;
    }
}
