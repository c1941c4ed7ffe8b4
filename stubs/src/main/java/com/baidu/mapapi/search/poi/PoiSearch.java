// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): place search runs on Baidu's servers, which are not reachable here, so each search is
// answered with NETWORK_ERROR. Field a holds the search backend, which the app may replace by reflection.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

public class PoiSearch {
    private Object a;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {}

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener value) { listener = value; }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (listener != null) listener.onGetPoiResult(new PoiResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (listener != null) listener.onGetPoiResult(new PoiResult(ERRORNO.NETWORK_ERROR));
        return true;
    }

    public void destroy() { listener = null; }
}
