// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): geocoding runs on Baidu's servers, which are not reachable here, so each request is answered
// with NETWORK_ERROR.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {}

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener value) { listener = value; }

    public boolean geocode(GeoCodeOption option) {
        if (listener != null) listener.onGetGeoCodeResult(new GeoCodeResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public void destroy() { listener = null; }
}
