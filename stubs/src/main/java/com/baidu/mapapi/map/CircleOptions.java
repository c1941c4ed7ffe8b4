// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): how to make a circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius, fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng v) { center = v; return this; }

    public CircleOptions radius(int v) { radius = v; return this; }

    public CircleOptions fillColor(int v) { fillColor = v; return this; }

    public CircleOptions stroke(Stroke v) { stroke = v; return this; }

    @Override
    Overlay build() {
        Circle c = new Circle();
        c.center = center;
        c.radius = radius;
        c.fillColor = fillColor;
        c.stroke = stroke;
        c.zIndex = zIndex;
        return c;
    }
}
