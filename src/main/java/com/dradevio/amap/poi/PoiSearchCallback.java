/*
 * Bridges AMap's POI search listener to an AmapPoiCallback and tags each answer with the query
 * that produced it. Both SDK callbacks follow one rule: forward while a listener is set and not
 * cancelled, otherwise write an error log carrying the query string.
 */
package com.dradevio.amap.poi;

import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearchCallback implements PoiSearch.OnPoiSearchListener {

    PoiSearch.Query query;
    AmapPoiListener.AmapPoiCallback listener;
    /**
     * Set by cancel and never cleared, so an instance stays silent for good after cancellation.
     */
    boolean cancelled = false;

    public PoiSearchCallback(PoiSearch.Query query, AmapPoiListener.AmapPoiCallback listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
        // The field is read once into a local so that a cancel on another thread cannot null it
        // between the check and the call.
        AmapPoiListener.AmapPoiCallback listener = this.listener;
        if (listener != null) {
            if (!cancelled) {
                listener.onItemSearched(query, item, rcode);
            } else {
                logSearchError(query);
            }
        } else {
            logSearchError(query);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        AmapPoiListener.AmapPoiCallback listener = this.listener;
        if (listener != null) {
            if (!cancelled) {
                listener.onResultSearched(query, result, rcode);
            } else {
                logSearchError(query);
            }
        } else {
            logSearchError(query);
        }
    }

    public void cancel() {
        cancelled = true;
        listener = null;
    }

    private void logSearchError(PoiSearch.Query query) {
        String key = "";
        try {
            // A null query or a getter that throws leaves the key at its default, so logging still
            // goes ahead.
            key = query.getQueryString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Orin", "高德Sug销毁 " + key + " 搜索");
    }

}
