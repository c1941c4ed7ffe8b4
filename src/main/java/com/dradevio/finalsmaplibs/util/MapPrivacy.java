/*
 * Reports privacy-policy display and consent to the AMap map, location and search SDKs. Each SDK
 * has its own static flag, so repeated calls for the same SDK do nothing after the first.
 */
package com.dradevio.finalsmaplibs.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;

/**
 * 高德地图、定位、搜索 SDK 的隐私政策同意设置。
 * <p>
 * 通过 MapsInitializer / AMapLocationClient / ServiceSettings
 * 分别设置，每项只设置一次。
 */
public class MapPrivacy {
    private static boolean mapPrivacyApplied = false;
    private static boolean locationPrivacyApplied = false;
    private static boolean servicePrivacyApplied = false;

    public static void initMapSdk(Context context) {
        if (mapPrivacyApplied) {
            return;
        }
        // The flag is set before the SDK calls, so later calls are skipped even if these calls
        // threw.
        mapPrivacyApplied = true;
        Context application = context.getApplicationContext();
        MapsInitializer.updatePrivacyShow(application, true, true);
        MapsInitializer.updatePrivacyAgree(application, true);
    }

    public static void initLocationSdk(Context context) {
        if (locationPrivacyApplied) {
            return;
        }
        locationPrivacyApplied = true;
        // Unlike the other two methods, this one passes the given context as is rather than its
        // application context.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    public static void initServiceSettings(Context context) {
        if (servicePrivacyApplied) {
            return;
        }
        servicePrivacyApplied = true;
        Context application = context.getApplicationContext();
        ServiceSettings.updatePrivacyShow(application, true, true);
        ServiceSettings.updatePrivacyAgree(application, true);
    }
}
