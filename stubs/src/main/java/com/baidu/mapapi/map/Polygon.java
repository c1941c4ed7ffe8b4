// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a filled area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
    List<LatLng> points;
    int fillColor;
    Stroke stroke;

    public List<LatLng> getPoints() { return points; }

    public void setPoints(List<LatLng> value) { points = value; }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int value) { fillColor = value; }

    public Stroke getStroke() { return stroke; }

    public void setStroke(Stroke value) { stroke = value; }
}
