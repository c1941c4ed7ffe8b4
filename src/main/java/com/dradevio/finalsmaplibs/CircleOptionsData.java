package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

/**
 * A circle to draw: centre, radius in metres, fill colour and stroke.
 */
public class CircleOptionsData {
    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final int strokeWidth;
    private final int strokeColor;

    public CircleOptionsData(LatLng center, int radius, int fillColor, int strokeWidth, int strokeColor) {
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
