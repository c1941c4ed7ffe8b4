package com.dradevio.uuonthewayorderpush.common.utils;

/** Geometry on longitude (x) / latitude (y) pairs in degrees. */
public final class GeoUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    private GeoUtils() {
    }

    /** Great-circle distance in metres between (x1, y1) and (x2, y2). */
    public static double distance(double x1, double y1, double x2, double y2) {
        double lat1 = Math.toRadians(y1);
        double lat2 = Math.toRadians(y2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(x2 - x1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Angle in degrees (0 = horizontal, 90 = vertical) of the line from (x1, y1) to (x2, y2). */
    public static double angle(double x1, double y1, double x2, double y2) {
        return Math.toDegrees(Math.atan2(Math.abs(y2 - y1), Math.abs(x2 - x1)));
    }
}
