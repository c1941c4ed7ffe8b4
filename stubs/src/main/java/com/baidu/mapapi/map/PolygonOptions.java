// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a filled area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor;
    private Stroke stroke;
    private boolean clickable;

    public PolygonOptions points(List<LatLng> v) { points = v; return this; }

    public PolygonOptions fillColor(int v) { fillColor = v; return this; }

    public PolygonOptions stroke(Stroke v) { stroke = v; return this; }

    public PolygonOptions zIndex(int v) { zIndex = v; return this; }

    public void setClickable(boolean v) { clickable = v; }

    @Override
    Overlay build() {
        Polygon p = new Polygon();
        // The area is drawn as its points stood when it was added; later changes to the caller's list do not move it.
        p.points = points == null ? null : new java.util.ArrayList<>(points);
        p.fillColor = fillColor;
        p.stroke = stroke;
        p.zIndex = zIndex;
        return p;
    }
}
