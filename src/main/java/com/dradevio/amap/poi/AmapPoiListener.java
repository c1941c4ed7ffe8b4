/*
 * Runs one asynchronous AMap POI search per call. The outcome goes through a PoiSearchCallback,
 * which forwards it to the caller's AmapPoiCallback until it is cancelled.
 */
package com.dradevio.amap.poi;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class AmapPoiListener {

    Context context;
    PoiSearch poiSearch;
    PoiSearchCallback callback;

    public AmapPoiListener(Context context) {
        this.context = context;
    }

    public interface AmapPoiCallback {

        void onItemSearched(PoiSearch.Query query, PoiItem item, int rCode);

        void onResultSearched(PoiSearch.Query query, PoiResult result, int rCode);
    }

    /**
     * Cancelling only silences the current callback. The request already handed to the SDK is left
     * running, and its answer is dropped and logged.
     */
    public void cancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Each call replaces the stored search and callback, so cancel afterwards reaches only the
     * latest one.
     */
    public void search(PoiSearch.Query query, PoiSearch.SearchBound bound, AmapPoiCallback callback) {
        try {
            this.callback = new PoiSearchCallback(query, callback);
            poiSearch = new PoiSearch(context, query);
            poiSearch.setBound(bound);
            poiSearch.setOnPoiSearchListener(this.callback);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
            // If setting up or starting the search throws, the callback gets a null result with
            // code 1801 at once, by the same path an SDK answer takes.
            if (this.callback != null) {
                this.callback.onPoiSearched(null, 1801);
            }
        }
    }

}
