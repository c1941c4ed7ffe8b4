// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points;
    int color, width;

    public List<LatLng> getPoints() { return points; }

    public void setPoints(List<LatLng> value) { points = value; }

    public int getColor() { return color; }

    public void setColor(int value) { color = value; }

    public int getWidth() { return width; }

    public void setWidth(int value) { width = value; }
}
