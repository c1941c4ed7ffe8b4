package com.dradevio.poi;

import android.content.Context;

import com.dradevio.poi.impl.AmapPoiService;
import com.dradevio.poi.impl.BaiduPoiService;

/**
 * A POI search on one map backend. Results go to searchCallback; each parsed place passes poiCallback
 * (city fixes) and filter (left-out tags) first.
 */
public abstract class PoiSearchBase {
    protected Context context;
    protected PoiSearchCallback searchCallback;
    protected PoiCallback poiCallback;
    protected PoiFilter filter;

    public PoiSearchBase(Context context) {
        this.context = context;
    }

    /**
     * mapType 0 selects Baidu, any other value AMap. On Baidu, useFuzzy selects the app's own search
     * implementation and isLocal strips the city from addresses.
     */
    public static PoiSearchBase create(Context context, int mapType, boolean isLocal, boolean useFuzzy) {
        return mapType == 0 ? new BaiduPoiService(context, useFuzzy, isLocal) : new AmapPoiService(context);
    }

    public void setCallback(PoiSearchCallback callback) {
        this.searchCallback = callback;
    }

    public void setCityResolver(PoiCallback resolver) {
        this.poiCallback = resolver;
    }

    public void setTagFilter(PoiFilter filter) {
        this.filter = filter;
    }

    public abstract void search(PoiSearchRequest request);

    public abstract void searchNearby(NearbySearchRequest request);

    public abstract void release();

    /** Drops pending results and frees the backend. */
    public void cancel() {
        searchCallback = null;
        release();
    }
}
