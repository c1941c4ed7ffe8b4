package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

/**
 * What a marker is drawn from: position, z-index and icon (or frame icons shown every period ms).
 * The anchor defaults to the bottom centre of the icon.
 */
public class MapRequestBuilder {
    LatLng position;
    int zIndex;
    int yOffset;
    float[] anchor = {0.5f, 1f};
    MarkerIcon icon;
    ArrayList<MarkerIcon> icons;
    int period = 20;

    public MapRequestBuilder zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MapRequestBuilder position(LatLng position) {
        this.position = position;
        return this;
    }

    public MapRequestBuilder icon(MarkerIcon icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getYOffset() {
        return yOffset;
    }

    public float[] getAnchor() {
        return anchor;
    }

    public MarkerIcon getIcon() {
        return icon;
    }

    public ArrayList<MarkerIcon> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }
}
