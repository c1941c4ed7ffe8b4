package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.GroundOverlay;

import java.util.List;

/**
 * Draws a straight line through the data points, solid or dashed, with an optional texture drawn
 * with the given cap and join types.
 */
public class OnlyLineRouteOverlay implements GroundOverlay {
    private final BaiduMap baiduMap;
    private List<LatLng> data;
    private int lineColor;
    private int lineWidth;
    private boolean dashLine;
    private BitmapDescriptor lineTexture;
    private PolylineOptions.LineCapType lineCapType;
    private PolylineOptions.LineJoinType lineJoinType;

    public OnlyLineRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(List<LatLng> data) {
        this.data = data;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDashLine(boolean dashLine) {
        this.dashLine = dashLine;
    }

    public void setLineTexture(BitmapDescriptor lineTexture) {
        this.lineTexture = lineTexture;
    }

    public void setLineCapType(PolylineOptions.LineCapType lineCapType) {
        this.lineCapType = lineCapType;
    }

    public void setLineJoinType(PolylineOptions.LineJoinType lineJoinType) {
        this.lineJoinType = lineJoinType;
    }

    /** Nothing is drawn without a map or with fewer than two points. */
    public void addToMap() {
        if (baiduMap == null || data == null || data.size() < 2) {
            return;
        }
        PolylineOptions options = new PolylineOptions().points(data).color(lineColor).width(lineWidth)
                .dottedLine(dashLine);
        if (lineTexture != null) {
            options.customTexture(lineTexture);
            if (lineCapType != null) options.lineCapType(lineCapType);
            if (lineJoinType != null) options.lineJoinType(lineJoinType);
        }
        baiduMap.addOverlay(options);
    }
}
