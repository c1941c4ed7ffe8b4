/*
 * Builds ACTION_VIEW intents that open a route from a source to a destination in the AMap app, the
 * Baidu Map app or the Baidu web direction page. All three take the same arguments: an int travel
 * mode, which the two private helpers translate, plus names and Baidu LatLng points. The app
 * intents are pinned to their package and return null when no activity resolves them. The web
 * intent is always returned.
 */
package com.dradevio.finalsmaplibs.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.CoordinateConverter2;

import java.util.Locale;

public class RouteIntents {

    public static Intent buildAmapRouteIntent(Context context,
                                              int travelMode,
                                              String sourceName,
                                              LatLng source,
                                              String destName,
                                              LatLng dest) {
        // The points are converted with CoordinateConverter2.toAmapLatLng before use, while the
        // Baidu builders pass the same LatLng values unchanged and declare them as bd09ll.
        com.amap.api.maps.model.LatLng sourcePoint =
                CoordinateConverter2.toAmapLatLng(source.latitude, source.longitude);
        com.amap.api.maps.model.LatLng destPoint =
                CoordinateConverter2.toAmapLatLng(dest.latitude, dest.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        Uri.Builder builder = Uri.parse("amapuri://route/plan/").buildUpon();
        builder.appendQueryParameter("t", toAmapRouteType(travelMode));
        builder.appendQueryParameter("sname", sourceName);
        builder.appendQueryParameter("slat", String.valueOf(sourcePoint.latitude));
        builder.appendQueryParameter("slon", String.valueOf(sourcePoint.longitude));
        builder.appendQueryParameter("dname", destName);
        builder.appendQueryParameter("dlat", String.valueOf(destPoint.latitude));
        builder.appendQueryParameter("dlon", String.valueOf(destPoint.longitude));
        builder.appendQueryParameter("sourceApplication", context.getPackageName());
        builder.appendQueryParameter("dev", "0");
        intent.setData(builder.build());
        // resolveActivity returns null when the pinned package has no matching activity, for
        // example when it is not installed; null is then returned instead of the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    public static Intent buildBaiduMapRouteIntent(Context context,
                                                  int travelMode,
                                                  String sourceName,
                                                  LatLng source,
                                                  String destName,
                                                  LatLng dest) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.baidu.BaiduMap");
        Uri.Builder builder = Uri.parse("baidumap://map/direction").buildUpon();
        builder.appendQueryParameter("mode", toBaiduRouteMode(travelMode));
        // Locale.CHINA fixes the decimal point and %f prints six decimals, so a source at 39.9,
        // 116.4 named A becomes latlng:39.900000,116.400000|name:A. appendQueryParameter then
        // encodes the whole value.
        builder.appendQueryParameter("origin", String.format(Locale.CHINA,
                "latlng:%f,%f|name:%s", source.latitude, source.longitude, sourceName));
        builder.appendQueryParameter("destination", String.format(Locale.CHINA,
                "latlng:%f,%f|name:%s", dest.latitude, dest.longitude, destName));
        builder.appendQueryParameter("src", context.getPackageName());
        builder.appendQueryParameter("coord_type", "bd09ll");
        intent.setData(builder.build());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    public static Intent buildBaiduWebRouteIntent(Context context,
                                                  int travelMode,
                                                  String sourceName,
                                                  LatLng source,
                                                  String destName,
                                                  LatLng dest) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri.Builder builder = Uri.parse("http://api.map.baidu.com/direction").buildUpon();
        builder.appendQueryParameter("origin", String.format(Locale.CHINA,
                "latlng:%f,%f|name:%s", source.latitude, source.longitude, sourceName));
        builder.appendQueryParameter("destination", String.format(Locale.CHINA,
                "latlng:%f,%f|name:%s", dest.latitude, dest.longitude, destName));
        String baiduMode = toBaiduRouteMode(travelMode);
        // Travel mode 3, which the app builders map to riding, is sent to the web page as walking;
        // every other mode uses toBaiduRouteMode.
        if (travelMode == 3) {
            builder.appendQueryParameter("mode", "walking");
        } else {
            builder.appendQueryParameter("mode", baiduMode);
        }
        builder.appendQueryParameter("region", " ");
        builder.appendQueryParameter("output", "html");
        builder.appendQueryParameter("src", "webapp." + "companyName."
                + "appName");
        intent.setData(builder.build());
        return intent;
    }

    /**
     * Maps the travel mode to the AMap t value: 3 gives 3, 2 gives 0, 5 gives 1, and any other
     * value, including 0, gives 2.
     */
    private static String toAmapRouteType(int travelMode) {
        if (travelMode == 3) {
            return "3";
        } else if (travelMode == 2) {
            return "0";
        } else if (travelMode == 5) {
            return "1";
        }
        return "2";
    }

    /**
     * Uses the same mode numbers as toAmapRouteType: 3 is riding, 2 is driving, 5 is transit and
     * anything else is walking. For example, mode 2 gives t=0 for AMap and mode=driving for Baidu.
     */
    private static String toBaiduRouteMode(int travelMode) {
        if (travelMode == 3) {
            return "riding";
        } else if (travelMode == 2) {
            return "driving";
        } else if (travelMode == 5) {
            return "transit";
        }
        return "walking";
    }
}
