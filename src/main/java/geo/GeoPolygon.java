package geo;

/** Point-in-polygon test for geofences (even-odd ray casting on latitude/longitude). */
public final class GeoPolygon {

    private GeoPolygon() {
    }

    public static boolean contains(GeoPoint point, GeoPoint[] polygon) {
        if (point == null || polygon == null || polygon.length < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            GeoPoint a = polygon[i];
            GeoPoint b = polygon[j];
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
