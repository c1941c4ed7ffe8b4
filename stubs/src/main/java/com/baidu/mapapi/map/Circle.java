// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a circle (radius in metres).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    LatLng center;
    int radius, fillColor;
    Stroke stroke;

    public LatLng getCenter() { return center; }

    public void setCenter(LatLng value) { center = value; }

    public int getRadius() { return radius; }

    public void setRadius(int value) { radius = value; }
}
