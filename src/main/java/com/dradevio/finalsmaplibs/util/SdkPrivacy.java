/*
 * Sets privacy consent for the Baidu map and location SDKs and initializes the map SDK. It checks
 * MapPrivacyState for the map side and a static flag for location.
 */
package com.dradevio.finalsmaplibs.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;

import mapsdk.MapPrivacyState;

public class SdkPrivacy {
    private static boolean locationPrivacyAgreed = false;

    public static void initBaiduSdk(Context context) {
        // Consent is given before initialize is called, and each step is skipped when
        // MapPrivacyState already reports it done.
        if (!MapPrivacyState.isPrivacyAgreed()) {
            SDKInitializer.setAgreePrivacy(context.getApplicationContext(), true);
        }
        if (!MapPrivacyState.isSdkInitialized()) {
            SDKInitializer.initialize(context.getApplicationContext());
        }
    }

    public static void initLocationPrivacy(Context context) {
        if (locationPrivacyAgreed) {
            return;
        }
        locationPrivacyAgreed = true;
        LocationClient.setAgreePrivacy(true);
    }
}
