/*
 * A listener that rewrites an error-type location in place, zeroing its coordinates and setting an
 * error code and message, so isSuccess returns false.
 */
package com.dradevio.nav;

public class OfflineLocationFallback implements LocationProvider.LocationListener {

    @Override
    public void onLocation(NavLocation location) {
        // 离线定位失败兜底方案
        if (location.locType == NavLocation.TYPE_ERROR) {
            location.latitude = 0;
            location.longitude = 0;
            location.errorCode = 10086;
            location.errorInfo = "定位失败：离线定位";
        }
    }
}
