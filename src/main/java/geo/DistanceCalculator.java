package geo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/** Straight-line distance in metres between two map points; -1 when either point is missing. */
public final class DistanceCalculator {

    private DistanceCalculator() {
    }

    public static double calculate(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1;
        }
        return DistanceUtil.getDistance(from, to);
    }

    public static double getDistance(LatLng from, LatLng to) {
        return calculate(from, to);
    }

    public static double distance(LatLng from, LatLng to) {
        return calculate(from, to);
    }
}
