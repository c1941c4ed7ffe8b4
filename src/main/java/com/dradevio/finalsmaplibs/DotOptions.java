package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A straight line through points: colour, width and whether it is dashed.
 */
public class DotOptions {
    private final List<LatLng> points;
    private final int lineColor;
    private final int lineWidth;
    private final boolean dashLine;

    public DotOptions(List<LatLng> points, int lineColor, int lineWidth, boolean dashLine) {
        this.points = points;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.dashLine = dashLine;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public boolean isDashLine() {
        return dashLine;
    }
}
