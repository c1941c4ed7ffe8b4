package com.dradevio.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

import geo.DistanceCalculator;

/**
 * Planar helpers that treat latitude and longitude as flat x/y. Distances come from DistanceUtils,
 * and range must use the same unit.
 */
public class GeometryUtils {
    /**
     * 判断目标点是否在圆内，或在起点与该圆两条切线围成的区域内
     *
     * @param point1      起点坐标
     * @param point2      圆心坐标
     * @param range       圆的半径
     * @param centerPoint 待判断的点坐标
     * @return true: 在区域内, false: 不在区域内
     */
    public static boolean isSegmentNearPoint(LatLng point1, LatLng point2, int range, LatLng centerPoint) {
        // 起点在圆内时，只判断目标点是否也在圆内

        double dist1 = DistanceCalculator.getDistance(point1, point2);
        double dist2 = DistanceCalculator.getDistance(centerPoint, point2);
        // A start inside the circle has no tangents, so only the circle itself counts.
        if (dist1 <= range) {
            return range >= dist2;
        }

        // This comes before the triangle test, because the triangle covers only the area between
        // the start and the tangent points.
        if(range >= dist2){
            return true;
        }

        // 判断目标点是否在起点与两个切点构成的三角形内
        return isPointInPolygon(centerPoint, getCircleIntersections(point1, point2, range, dist1));
    }

    /**
     * 计算从起点到圆的两条切线的切点
     *
     * @param point1    起点坐标
     * @param point2    圆心坐标
     * @param range     圆的半径
     * @param dist1     起点和圆心之间的距离
     * @return 起点与两个切点（起点在圆内时返回 null）
     */
    public static LatLng[] getCircleIntersections(LatLng point1, LatLng point2, int range, double dist1) {
        double lat1 = point1.latitude;
        double lon1 = point1.longitude;
        double lat2 = point2.latitude;
        double lon2 = point2.longitude;

        if (dist1 <= range) {
            return null; // 起点在圆内，无切线
        }

        // 将起点指向圆心的方向分别旋转正负切线角，得到两个切点
        double distToCircle = Math.sqrt(dist1 * dist1 - range * range);
        // The tangent length is sqrt(d² − r²): d 5 and r 3 give 4, and theta = asin(3/5) ≈ 36.87°.
        // (A, B) is the unit start-to-centre direction, rotated by ±theta.
        double A = (lat2 - lat1) / dist1;
        double B = (lon2 - lon1) / dist1;

        double theta = Math.asin(range / dist1);
        double lat3 = lat1 + distToCircle * (A * Math.cos(theta) - B * Math.sin(theta));
        double lon3 = lon1 + distToCircle * (A * Math.sin(theta) + B * Math.cos(theta));
        double lat4 = lat1 + distToCircle * (A * Math.cos(-theta) - B * Math.sin(-theta));
        double lon4 = lon1 + distToCircle * (A * Math.sin(-theta) + B * Math.cos(-theta));

        return new LatLng[] { point1, new LatLng(lat3, lon3), new LatLng(lat4, lon4) };
    }

    /**
     * Ray casting, with longitude as the y axis and the ray running toward larger latitude. A null
     * polygon counts as outside. Edges with equal longitudes are skipped, and the half-open range
     * keeps a shared vertex from being counted twice.
     */
    public static boolean isPointInPolygon(LatLng point, LatLng[] polygon) {
        if (polygon == null)
            return false;
        int count = 0;
        int polygonLength = polygon.length;
        for (int i = 0; i < polygonLength; i++) {
            LatLng point1 = polygon[i];
            LatLng point2 = polygon[(i + 1) % polygonLength];

            // 如果点的 y 坐标在 point1 和 point2 的 y 坐标之间，才有可能有交点
            if (point1.longitude != point2.longitude) {
                // 如果点的 y 坐标在 point1 和 point2 之间的范围内
                if (point.longitude >= Math.min(point1.longitude, point2.longitude) &&
                        point.longitude < Math.max(point1.longitude, point2.longitude)) {
                    // 计算点与 point1 和 point2 所构成的线段的交点的 x 坐标
                    double intersectX = (point.longitude - point1.longitude) * (point2.latitude - point1.latitude)
                            / (point2.longitude - point1.longitude) + point1.latitude;
                    // 如果交点的 x 坐标大于给定点的 x 坐标，则射线与该边有交点
                    if (intersectX > point.latitude) {
                        count++;
                    }
                }
            }
        }
        // 如果交点个数为奇数，则点在多边形内部，否则在外部
        return count % 2 == 1;
    }
}
