/*
 * Keeps at most one live POI search. Each search cancels the previous task first, so a slow
 * earlier result never reaches the listener.
 */
package com.dradevio.amap.poi;

import android.content.Context;

import com.amap.api.services.poisearch.PoiSearch;

public class AmapPoiSearcher {

    Context context;
    AmapPoiListener task;
    /**
     * Read when search is called. Setting it later does not reach a search already running, and
     * after cancel it is null, so new results are only logged.
     */
    AmapPoiListener.AmapPoiCallback listener;

    public AmapPoiSearcher(Context context) {
        this.context = context;
    }

    private void cancelTask() {
        if (task != null) {
            task.cancel();
        }
    }

    public void cancel() {
        cancelTask();
        listener = null;
    }

    public void search(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        cancelTask();
        task = new AmapPoiListener(context);
        task.search(query, bound, listener);
    }

    public void setListener(AmapPoiListener.AmapPoiCallback listener) {
        this.listener = listener;
    }


}
