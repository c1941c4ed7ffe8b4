package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.model.LatLng;

/**
 * A circle drawn on the map; update moves and resizes it in place.
 */
public class CircleHandle {
    private final Circle circle;

    public CircleHandle(Circle circle) {
        this.circle = circle;
    }

    public void update(LatLng center, int radius) {
        circle.setCenter(center);
        circle.setRadius(radius);
    }
}
