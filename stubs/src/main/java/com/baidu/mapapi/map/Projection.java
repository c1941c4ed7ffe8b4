// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): converts between points and screen pixels with the Web Mercator projection around the map
// centre (256-pixel tiles at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final MapStatus status;
    final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double x(double lng) { return (lng + 180) / 360; }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() { return 256 * Math.pow(2, status.zoom); }

    public Point toScreenLocation(LatLng p) {
        double sc = scale();
        return new Point((int) Math.round(width / 2.0 + (x(p.longitude) - x(status.target.longitude)) * sc),
                (int) Math.round(height / 2.0 + (y(p.latitude) - y(status.target.latitude)) * sc));
    }

    public LatLng fromScreenLocation(Point p) {
        double sc = scale();
        double mx = x(status.target.longitude) + (p.x - width / 2.0) / sc;
        double my = y(status.target.latitude) + (p.y - height / 2.0) / sc;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360 - 180);
    }
}
