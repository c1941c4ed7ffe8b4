package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

/** A point on an arc and the heading (degrees) at that point. */
public class ArcInfo {
    private final LatLng point;
    private final double angle;

    public ArcInfo(LatLng point, double angle) {
        this.point = point;
        this.angle = angle;
    }
}
