package com.dradevio.finalsmaplibs.impl;

import android.content.Context;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.Marker2;
import com.dradevio.finalsmaplibs.MarkerIcon;

/**
 * A Baidu marker. It may hold no marker (nothing was drawn); then every call does nothing and
 * getPosition returns null. Two wrappers of the same marker are equal.
 */
class MarkerOverlayImpl extends Marker2<Marker> {

    MarkerOverlayImpl(Marker marker) {
        super(marker);
    }

    @Override
    public void setPosition(LatLng latlng) {
        if (content != null) {
            content.setPosition(latlng);
        }
    }

    @Override
    public void remove() {
        if (content != null) {
            content.remove();
        }
    }

    @Override
    public LatLng getPosition() {
        return content != null ? content.getPosition() : null;
    }

    @Override
    public void setIcon(MarkerIcon icon, Context context) {
        if (content != null && icon != null) {
            content.setIcon(icon.toBaiduDescriptor(context));
        }
    }

    @Override
    public void setAnchor(float anchorX, float anchorY) {
        if (content != null) {
            content.setAnchor(anchorX, anchorY);
        }
    }

    @Override
    public int getZIndex() {
        return content != null ? content.getZIndex() : 0;
    }

    @Override
    public void setZIndex(int zIndex) {
        if (content != null) {
            content.setZIndex(zIndex);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MarkerOverlayImpl && ((MarkerOverlayImpl) o).content == content;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(content);
    }
}
