package com.dradevio.finalsmaplibs;

/**
 * Map status callbacks.
 */
public final class MapListeners {
    private MapListeners() {
    }

    /** reason is 1 when the user's touch moved the map, else 0. */
    public interface MapStatusListener {
        void onStatusStart(int reason);

        void onStatusFinish(int reason);

        void onStatusChange();
    }
}
