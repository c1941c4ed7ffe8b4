package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.GroundOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a curved line from the first to the last data point, bowed to one side by a quarter of
 * their distance, with the descriptor (if any) as a marker on the end point.
 */
public class OnlyArcRouteOverlay implements GroundOverlay {
    private static final int SEGMENTS = 50;
    private final BaiduMap baiduMap;
    private List<LatLng> data;
    private int lineColor;
    private int width;
    private BitmapDescriptor descriptor;

    public OnlyArcRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(List<LatLng> data) {
        this.data = data;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Nothing is drawn without a map or with fewer than two points. */
    public void addArcToMap() {
        if (baiduMap == null || data == null || data.size() < 2) {
            return;
        }
        LatLng start = data.get(0);
        LatLng end = data.get(data.size() - 1);
        double dLat = end.latitude - start.latitude;
        double dLng = end.longitude - start.longitude;
        // Control point: the midpoint moved perpendicular to the chord.
        double cLat = (start.latitude + end.latitude) / 2 - dLng / 4;
        double cLng = (start.longitude + end.longitude) / 2 + dLat / 4;
        List<LatLng> arc = new ArrayList<>(SEGMENTS + 1);
        for (int i = 0; i <= SEGMENTS; i++) {
            double t = (double) i / SEGMENTS;
            double a = (1 - t) * (1 - t), b = 2 * t * (1 - t), c = t * t;
            arc.add(new LatLng(a * start.latitude + b * cLat + c * end.latitude,
                    a * start.longitude + b * cLng + c * end.longitude));
        }
        baiduMap.addOverlay(new PolylineOptions().points(arc).color(lineColor).width(width));
        if (descriptor != null) {
            baiduMap.addOverlay(new MarkerOptions().position(end).icon(descriptor));
        }
    }
}
