package com.dradevio.poi;

import android.content.Context;

/**
 * A POI search on the backend chosen by searchType, fixing cities through cityResolver.
 */
public class PoiSearcher {
    private final PoiSearchBase search;

    public PoiSearcher(Context context, int searchType, PoiCallback cityResolver, boolean isLocal) {
        search = PoiSearchBase.create(context, searchType, isLocal, false);
        search.setCityResolver(cityResolver);
    }
}
