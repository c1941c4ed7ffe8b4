// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): a marker: position, icon(s) and anchor.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    ArrayList<BitmapDescriptor> icons;
    float anchorX = 0.5f, anchorY = 1f, rotate;

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng value) { position = value; }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor value) { icon = value; }

    public void setIcons(ArrayList<BitmapDescriptor> value) { icons = value; }

    public void setAnchor(float x, float y) { anchorX = x; anchorY = y; }

    public float getRotate() { return rotate; }

    public void setRotate(float value) { rotate = value; }

    public void setToTop() {}
}
