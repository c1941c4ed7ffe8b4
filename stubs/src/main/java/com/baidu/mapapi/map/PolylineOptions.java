// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF000000, width = 5;

    public PolylineOptions points(List<LatLng> v) { points = v; return this; }

    public PolylineOptions color(int v) { color = v; return this; }

    public PolylineOptions width(int v) { width = v; return this; }

    public PolylineOptions zIndex(int v) { zIndex = v; return this; }

    @Override
    Overlay build() {
        Polyline p = new Polyline();
        p.points = points;
        p.color = color;
        p.width = width;
        p.zIndex = zIndex;
        return p;
    }
}
