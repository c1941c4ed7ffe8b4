package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between the two map coordinate systems the app uses: GCJ-02 (AMap) and BD-09 (Baidu),
 * with the BD-09 offset formula.
 */
public final class CoordinateConverter2 {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConverter2() {
    }

    /** GCJ-02 (AMap) to BD-09 (Baidu). */
    public static LatLng toBaiduLatLng(double latitude, double longitude) {
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * X_PI);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** BD-09 (Baidu) to GCJ-02 (AMap). */
    public static com.amap.api.maps.model.LatLng toAmapLatLng(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new com.amap.api.maps.model.LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** An AMap (GCJ-02) fix converted for the Baidu map. */
    public static LatLng convert(double latitude, double longitude) {
        return toBaiduLatLng(latitude, longitude);
    }
}
