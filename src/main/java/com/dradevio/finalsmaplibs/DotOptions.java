package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.PolylineOptions;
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
    // Read by BaiduMapProvider.addDot; nothing in the code sets a texture, so these keep their defaults.
    private MarkerIcon texture;
    private PolylineOptions.LineCapType lineCapType;
    private PolylineOptions.LineJoinType lineJoinType;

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

    public MarkerIcon getTexture() {
        return texture;
    }

    public PolylineOptions.LineCapType getLineCapType() {
        return lineCapType;
    }

    public PolylineOptions.LineJoinType getLineJoinType() {
        return lineJoinType;
    }
}
