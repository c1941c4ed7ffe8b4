package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A polygon drawn on the map. Stroke colour and width change together in the SDK, so each setter
 * keeps the other value.
 */
public class Polygon2 {
    private final Polygon polygon;

    public Polygon2(Polygon polygon) {
        this.polygon = polygon;
    }

    public List<LatLng> getPoints() {
        return polygon.getPoints();
    }

    public void setStrokeColor(int color) {
        Stroke old = polygon.getStroke();
        polygon.setStroke(new Stroke(old != null ? old.strokeWidth : 0, color));
    }

    public void setStrokeWidth(int width) {
        Stroke old = polygon.getStroke();
        polygon.setStroke(new Stroke(width, old != null ? old.color : 0));
    }

    public void setZIndex(int zIndex) {
        polygon.setZIndex(zIndex);
    }

    public void remove() {
        polygon.remove();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Polygon2 && ((Polygon2) o).polygon == polygon;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(polygon);
    }
}
