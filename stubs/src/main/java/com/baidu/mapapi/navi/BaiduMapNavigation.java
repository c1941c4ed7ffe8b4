// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served here): opens riding navigation in the Baidu Maps app through its baidumap://map/bikenavi link; answers
// false when no installed app takes the link.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;

public final class BaiduMapNavigation {
    private BaiduMapNavigation() {}

    public static boolean openBaiduMapBikeNavi(NaviParaOption o, Context context) {
        Uri uri = Uri.parse("baidumap://map/bikenavi").buildUpon()
                .appendQueryParameter("origin", latLng(o.startPoint))
                .appendQueryParameter("destination", latLng(o.endPoint)).build();
        return BaiduMapRoutePlan.startMapApp(uri, context);
    }

    private static String latLng(LatLng p) { return p == null ? "" : p.latitude + "," + p.longitude; }
}
