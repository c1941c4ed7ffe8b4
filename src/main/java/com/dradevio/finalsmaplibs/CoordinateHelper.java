/*
 * Converts points between Baidu and Amap coordinates and offers static geometry helpers for arcs
 * and near-segment tests. The constructor initializes the Baidu SDK and configures both converters
 * once: the Baidu converter reads COMMON input and the Amap converter reads BAIDU input. Each
 * conversion feeds a point with coord and then reads the result with convert. release nulls both
 * converters, so it must come after the last conversion.
 */
package com.dradevio.finalsmaplibs;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;

public class CoordinateHelper {

    com.baidu.mapapi.utils.CoordinateConverter baiduConverter;
    CoordinateConverter amapConverter;
    Context context;
    
    public CoordinateHelper(Context context) {
        super();
        this.context = context;
        initConverters();
    }
    
    private void initConverters() {
        SdkPrivacy.initBaiduSdk(context);
        baiduConverter = new com.baidu.mapapi.utils.CoordinateConverter();
        baiduConverter.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);
        
        amapConverter = new CoordinateConverter(context);
        amapConverter.from(CoordinateConverter.CoordType.BAIDU);
    }
    
    /**
     * 调用 GeometryUtils.isSegmentNearPoint，出现异常时返回 false
     */
    public static boolean isSegmentNearPointSafe(LatLng mPoint1, LatLng mPoint2, int range,
            LatLng mCenter) {

        // Any exception from the geometry check, including one from null points, is printed and
        // turns into false.
        boolean isStart = false;

        try {

            isStart = GeometryUtils.isSegmentNearPoint(mPoint1, mPoint2, range, mCenter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isStart;
    }

    /**
     * 根据起始点 算出圆弧坐标点及角度
     */
    public static ArcInfo getArcInfo(LatLng mCenter, LatLng mPoint2) {
        try {
            double rx;
            double ry;
            double px = mCenter.longitude;//起点经
            double py = mCenter.latitude;//起点纬

            double x0 = mPoint2.longitude;//终点经
            double y0 = mPoint2.latitude;//终点纬
            
            // Shifts a negative longitude by 360 when the points are more than 180 degrees apart,
            // so the arc crosses the antimeridian the short way; start -170 and end 170 become 190
            // and 170.
            if(x0 > px && (x0- px)>180 && px<0) {
                px = 360+px;
            } 
            
            if(px>x0 && (px-x0)>180 && x0<0) {
                x0 = 360+x0;
            } 

            double a = 0;
            int p = 1;
            int q = 1;

            if (y0 == py) {
                a = 0;
                p = -1;
                q = 1;

                ry = px - x0;
            } else {
                if (x0 == px) {
                    a = Math.PI / 2;
                    p = 1;
                    q = -1;
                    ry = py - y0;
                } else {
                    a = Math.atan((y0 - py) / (x0 - px));
                    p = q = 1;

                    // Dividing by sin(a) gives a signed chord length: dx 3, dy 4 gives a ≈ 0.927
                    // and ry 5, while dx -3, dy -4 gives the same a and ry -5.
                    ry = (y0 - py) / Math.sin(a);
                }
            }
            double distance = ry;

            // The control point lies half the signed length from the start, along the chord
            // direction turned by PI/10. For start (lng 0, lat 0) and end (lng 2, lat 0): ry is -2
            // and p is -1, so rx ≈ 0.951 and ry ≈ -0.309, and the returned angle is 0 - 90 × (-1)
            // = 90.
            rx = (ry / 2) * Math.cos(a + Math.PI / 10) * p;

            ry = (ry / 2) * Math.sin(a + Math.PI / 10) * q;

            rx = px + rx;
            ry = py + ry;

            LatLng latLng = new LatLng(ry, rx);
            p = distance > 0 ? 1 : -1;
            return new ArcInfo(latLng, Math.toDegrees(a) - 90 * p);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
       
    }

    public com.amap.api.maps.model.LatLng toAmapLatLng(LatLng baiduLatLng) {
        com.amap.api.maps.model.LatLng sourceLatLng = new com.amap.api.maps.model.LatLng(
                baiduLatLng.latitude, baiduLatLng.longitude);
        amapConverter.coord(sourceLatLng);
        return amapConverter.convert();
    }
    
    public LatLng toBaiduLatLng(com.amap.api.maps.model.LatLng amapLatLng) {
        LatLng sourceLatLng = new LatLng(amapLatLng.latitude,amapLatLng.longitude);
        baiduConverter.coord(sourceLatLng);
        return baiduConverter.convert();
    }
    
    public void release() {
        baiduConverter = null;
        amapConverter = null;
    }

}
