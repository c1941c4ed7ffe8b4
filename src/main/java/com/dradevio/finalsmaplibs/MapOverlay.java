package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points added one by one, drawn when show() is called. Null points are skipped.
 */
public class MapOverlay {
    private static final int LINE_WIDTH = 6;
    private final BaiduMap map;
    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private Overlay line;

    public MapOverlay(BaiduMap map) {
        this.map = map;
    }

    public void addPoint(LatLng point) {
        if (point != null) {
            points.add(point);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Redraws the line; with fewer than two points nothing is drawn. */
    public void show() {
        remove();
        if (map != null && points.size() >= 2) {
            line = map.addOverlay(new PolylineOptions().points(new ArrayList<>(points)).color(color).width(LINE_WIDTH));
        }
    }

    public void remove() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Removes the line and forgets its points. */
    public void clear() {
        remove();
        points.clear();
    }

    public void recycle() {
        clear();
    }
}
