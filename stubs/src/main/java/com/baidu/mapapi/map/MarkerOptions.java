// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private float anchorX = 0.5f, anchorY = 1f;
    private int yOffset, period = 20;
    private boolean perspective = true;

    public MarkerOptions position(LatLng v) { position = v; return this; }

    public MarkerOptions icon(BitmapDescriptor v) { icon = v; return this; }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> v) { icons = v; return this; }

    public MarkerOptions period(int v) { period = v; return this; }

    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }

    public MarkerOptions yOffset(int v) { yOffset = v; return this; }

    public MarkerOptions zIndex(int v) { zIndex = v; return this; }

    public MarkerOptions perspective(boolean v) { perspective = v; return this; }

    @Override
    Overlay build() {
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.icons = icons;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.zIndex = zIndex;
        return m;
    }
}
