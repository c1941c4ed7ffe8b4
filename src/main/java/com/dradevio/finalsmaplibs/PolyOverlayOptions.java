package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Points and style for a polygon or polyline. For a polygon, color is the fill and width the
 * stroke width; for a polyline, color and width are the line's.
 */
public class PolyOverlayOptions {
    List<LatLng> points;
    int color;
    int strokeColor;
    int width;
    int zIndex;
    int status;

    public PolyOverlayOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolyOverlayOptions fillColor(int color) {
        this.color = color;
        return this;
    }

    public PolyOverlayOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolyOverlayOptions width(int width) {
        this.width = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        this.color = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getWidth() {
        return width;
    }

    public void setStrokeWidth(int width) {
        this.width = width;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
