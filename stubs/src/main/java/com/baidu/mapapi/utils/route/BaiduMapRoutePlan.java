// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): opens a route in the Baidu Maps app through its baidumap://map/direction link; answers false
// when no installed app takes the link.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public final class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {}

    public static boolean openBaiduMapWalkingRoute(RouteParaOption o, Context c) { return open(o, "walking", c); }

    public static boolean openBaiduMapDrivingRoute(RouteParaOption o, Context c) { return open(o, "driving", c); }

    public static boolean openBaiduMapTransitRoute(RouteParaOption o, Context c) { return open(o, "transit", c); }

    public static void finish(Context context) {}

    static String point(String name, LatLng p) {
        String at = p == null ? "" : "latlng:" + p.latitude + "," + p.longitude;
        if (name == null || name.isEmpty()) return at;
        return at.isEmpty() ? name : at + "|name:" + name;
    }

    /** Starts the Baidu Maps app on uri; false when nothing installed takes it. */
    public static boolean startMapApp(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        context.startActivity(intent);
        return true;
    }

    private static boolean open(RouteParaOption o, String mode, Context context) {
        Uri uri = Uri.parse("baidumap://map/direction").buildUpon()
                .appendQueryParameter("origin", point(o.startName, o.startPoint))
                .appendQueryParameter("destination", point(o.endName, o.endPoint))
                .appendQueryParameter("mode", mode).build();
        return startMapApp(uri, context);
    }
}
