// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): makes status changes: move, zoom, fit bounds, scroll.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {}

    public static MapStatusUpdate newLatLng(LatLng p) { return new MapStatusUpdate((s, pr) -> new MapStatus.Builder(s).target(p).build()); }

    public static MapStatusUpdate newLatLngZoom(LatLng p, float zoom) {
        return new MapStatusUpdate((s, pr) -> new MapStatus.Builder(s).target(p).zoom(zoom).build());
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate((s, pr) -> {
            MapStatus.Builder b = new MapStatus.Builder(s);
            if (status.targetScreen != null) b.targetScreen(status.targetScreen);
            return b.build();
        });
    }

    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate((s, pr) -> new MapStatus.Builder(s).zoom(zoom).build()); }

    public static MapStatusUpdate scrollBy(int x, int y) {
        return new MapStatusUpdate((s, pr) -> {
            Point c = pr.toScreenLocation(s.target);
            return new MapStatus.Builder(s).target(pr.fromScreenLocation(new Point(c.x + x, c.y + y))).build();
        });
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) { return newLatLngBounds(bounds, 0, 0, 0, 0); }

    /** Centres on the bounds and takes the largest zoom at which they fit inside the padded view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new MapStatusUpdate((s, pr) -> {
            double w = Math.max(1, pr.width - left - right), h = Math.max(1, pr.height - top - bottom);
            double dx = Math.abs(Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude));
            double dy = Math.abs(Projection.y(bounds.northeast.latitude) - Projection.y(bounds.southwest.latitude));
            double span = Math.max(dx / w, dy / h);
            float zoom = span <= 0 ? 21 : (float) (Math.log(1 / (span * 256)) / Math.log(2));
            return new MapStatus.Builder(s).target(bounds.getCenter()).zoom(zoom).build();
        });
    }
}
