package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.Polyline;

/**
 * A polyline drawn on the map.
 */
public class Polyline2 {
    private final Polyline polyline;

    public Polyline2(Polyline polyline) {
        this.polyline = polyline;
    }

    public int getWidth() {
        return polyline.getWidth();
    }

    public void setWidth(int width) {
        polyline.setWidth(width);
    }

    public int getZIndex() {
        return polyline.getZIndex();
    }

    public void setZIndex(int zIndex) {
        polyline.setZIndex(zIndex);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Polyline2 && ((Polyline2) o).polyline == polyline;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(polyline);
    }
}
