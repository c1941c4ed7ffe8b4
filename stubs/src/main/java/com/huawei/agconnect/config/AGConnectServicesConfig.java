// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): the app's service config; the overlay stream is kept.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private LazyInputStream overlay;

    private AGConnectServicesConfig() {}

    public static AGConnectServicesConfig fromContext(Context context) { return new AGConnectServicesConfig(); }

    public void overlayWith(LazyInputStream stream) { overlay = stream; }
}
