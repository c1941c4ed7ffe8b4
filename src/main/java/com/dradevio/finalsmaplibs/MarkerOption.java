package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker request that also carries the marker's type.
 */
public class MarkerOption extends MapRequestBuilder {
    int type;

    public MarkerOption setType(int type) {
        this.type = type;
        return this;
    }

    public MarkerOption setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOption setIcon(MarkerIcon icon) {
        this.icon = icon;
        return this;
    }
}
