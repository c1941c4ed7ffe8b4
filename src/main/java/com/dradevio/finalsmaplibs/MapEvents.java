package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/**
 * Hands the map's taps to the app's click listener. bind() (re)installs it on the map.
 */
public class MapEvents {
    private final BaiduMap map;
    private MapClickListener mapClickListener;

    public interface MapClickListener {
        void onMapClick(LatLng point);
    }

    public MapEvents(BaiduMap map) {
        this.map = map;
    }

    public void setMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void bind() {
        if (map != null) {
            map.setOnMapClickListener(point -> {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick(point);
                }
            });
        }
    }
}
