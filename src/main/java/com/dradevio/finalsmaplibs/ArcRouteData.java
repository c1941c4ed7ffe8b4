package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * An arc from start to end: line colour and width, z-index and an optional icon at its end.
 */
public class ArcRouteData {
    private final List<LatLng> points = new ArrayList<>();
    private final int lineColor;
    private final int width;
    private final int zIndex;
    private final MarkerIcon icon;

    public ArcRouteData(LatLng start, LatLng end, int lineColor, int width, int zIndex, MarkerIcon icon) {
        points.add(start);
        points.add(end);
        this.lineColor = lineColor;
        this.width = width;
        this.zIndex = zIndex;
        this.icon = icon;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getWidth() {
        return width;
    }

    public MarkerIcon getIcon() {
        return icon;
    }
}
