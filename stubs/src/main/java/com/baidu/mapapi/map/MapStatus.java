// Stand-in for the Baidu map SDK renderer (com.baidu.mapapi.map, not served here; it draws with native code): where the map looks: centre, zoom and the centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng target = new LatLng(39.915, 116.404);
        private float zoom = 12;
        private Point targetScreen = new Point();

        public Builder() {}

        public Builder(MapStatus s) {
            target = s.target;
            zoom = s.zoom;
            targetScreen = s.targetScreen;
        }

        public Builder target(LatLng v) { target = v; return this; }

        public Builder zoom(float v) { zoom = Math.max(4, Math.min(21, v)); return this; }

        public Builder targetScreen(Point v) { targetScreen = v; return this; }

        public MapStatus build() { return new MapStatus(target, zoom, targetScreen); }
    }
}
