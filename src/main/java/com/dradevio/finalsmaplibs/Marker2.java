/*
 * Abstract marker handle that stores the backend's own marker object as content and returns it
 * from getMarker, while backends implement position, icon, anchor, z-order and removal.
 */
package com.dradevio.finalsmaplibs;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

public abstract class Marker2<T> {
    
    protected T content;

    public Marker2(T content) {
        super();
        this.content = content;
    }

    public T getMarker() {
        return content;
    }

    public abstract void setPosition(LatLng latlng);

    public abstract void remove();
    
    public abstract LatLng getPosition();

    public abstract void setIcon(MarkerIcon icon, Context context);

    public abstract void setAnchor(float anchorX, float anchorY);

    public abstract int getZIndex();

    public abstract void setZIndex(int zIndex);
}
