/*
 * Implements LocationProvider on top of the AMap location client. The constructor builds the
 * client and an AmapLocationListener tied to this provider's LocationListener. setOption turns a
 * LocationOption into an AMapLocationClientOption and applies it; startLocating and stopLocating
 * run and halt the client; destroy tears everything down. Callbacks added through addCallback live
 * in the listener, which receives each pushed fix, while getLastLocation pulls the cached fix
 * through the same mapper. The provider also serves as the mapper's coordinate converter.
 */
package com.dradevio.nav.impl;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.util.MapPrivacy;
import com.dradevio.nav.LocationOption;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

/**
 * Location provider backed by AMapLocationClient. It also serves as the CoordinateConverter2 for
 * AmapLocationMapper, converting coordinates through CoordinateConverter2.
 */
public class AmapLocationProvider extends LocationProvider implements AmapLocationMapper.CoordinateConverter2 {
    public AmapLocationProvider(Context context, LocationListener listener) {
        super(context, listener);
        // Runs before the client is created. The client constructor can throw, in which case
        // locationClient stays null, and every method below checks for that before using it.
        MapPrivacy.initLocationSdk(context);
        try {
            this.locationClient = new AMapLocationClient(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The listener is built even when there is no client, so addCallback, removeCallback and
        // destroy can always use it.
        this.locationListener = new AmapLocationListener(this);
        this.locationListener.setCallback(listener);
        if (null != this.locationClient) {
            this.locationClient.setLocationListener(this.locationListener);
        }
    }
    @Override
    public LatLng convert(LatLng latLng) {
        return CoordinateConverter2.convert(latLng.latitude, latLng.longitude);
    }
    @Override
    public void start() {
        // Does nothing until setOption has stored an option. After that, it re-applies the stored
        // option with GPS-first cleared.
        if (null != this.locationOption) {
            if (this.locationOption.isGpsFirst()) {
                this.locationOption.setGpsFirst(false);
            }
            if (null != this.locationClient) {
                this.locationClient.setLocationOption(this.locationOption);
            }
        }
    }
    @Override
    public void stop() {
        if (null != this.locationOption) {
            if (!this.locationOption.isGpsFirst()) {
                this.locationOption.setGpsFirst(true);
            }
            if (null != this.locationClient) {
                this.locationClient.setLocationOption(this.locationOption);
            }
        }
    }
    @Override
    public void startLocating() {
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
            // Stops the client before starting it, so each call begins from a stopped client.
            this.locationClient.startLocation();
        }
    }
    @Override
    public void stopLocating() {
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
        }
    }
    @Override
    public void release() {
        // Only stops locating; unlike destroy, this leaves the client and listener usable.
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
        }
    }
    @Override
    public void setOption(LocationOption option) {
        // A new option is built on every call, so settings from an earlier call do not carry over.
        this.locationOption = new AMapLocationClientOption();
        // 定位模式
        switch (option.getMode()) {
            case Height_Accuracy:
                this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
            case Battery_Saving:
                this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
        }
        // 是否使用GPS
        if (option.isOnceLocation()) {
            // For continuous location the mode chosen above is replaced. For example,
            // Device_Sensors with onceLocation false ends up as Battery_Saving with GPS-first off.
            this.locationOption.setGpsFirst(true);
        } else {
            this.locationOption.setGpsFirst(false);
            // 设置定位模式
            this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        }
        // 设置是否开启定位缓存
        this.locationOption.setLocationCacheEnable(true);
        // 设置定位请求超时时间
        this.locationOption.setHttpTimeOut(option.getTimeout());
        // 设置是否返回地址信息
        this.locationOption.setNeedAddress(true);
        // 关闭模拟位置
        if (!option.isNeedAddress()) {
            this.locationOption.setMockEnable(false);
        }
        // 设置定位间隔
        this.locationOption.setInterval(option.getInterval());
        // 设置缓存定位时间
        this.locationOption.setCacheTimeOut(option.getCacheTimeout());
        // The flag is kept here as well as in the listener, so getLastLocation filters the same
        // way as pushed updates.
        this.filterMockLocation = option.isCacheEnabled();
        this.locationListener.setFilterMockLocation(filterMockLocation);
        // Without a client the option is stored but never reaches an SDK client.
        if (null != this.locationClient) {
            this.locationClient.setLocationOption(this.locationOption);
        }
    }

    @Override
    public void enableForeground(int id, Notification notification) {
        if (null != this.locationClient) {
            this.locationClient.enableBackgroundLocation(id, notification);
        }
    }

    @Override
    public NavLocation getLastLocation() {
        // With no client the mapper receives null, and the provider's LocationListener is passed
        // along just as on the push path.
        AMapLocation aMapLocation = null;
        if (null != this.locationClient) {
            aMapLocation = this.locationClient.getLastKnownLocation();
        }
        return AmapLocationMapper.toLocationResult(aMapLocation, this, this.filterMockLocation, this.listener);
    }

    @Override
    public boolean isRunning() {
        if (null != this.locationClient) {
            return this.locationClient.isStarted();
        }
        return false;
    }

    @Override
    public void destroy() {
        // Callbacks are cleared first, so nothing is notified while the client is being torn down.
        this.locationListener.destroy();
        if (null != this.locationClient && null != this.locationListener) {
            this.locationClient.unRegisterLocationListener(locationListener);
        }
        if (null != this.locationClient) {
            if (this.locationClient.isStarted()) {
                this.locationClient.stopLocation();
            }
            this.locationClient.onDestroy();
            // Nulling the client makes later calls no-ops through their null checks, and isRunning
            // then returns false.
            this.locationClient = null;
        }
    }

    @Override
    public void addCallback(LocationCallback listener) {
        // Callbacks are stored in the listener, so they survive setOption calls and are dropped by
        // destroy.
        this.locationListener.addListener(listener);
    }

    @Override
    public void removeCallback(LocationCallback listener) {
        this.locationListener.removeListener(listener);
    }
    protected AmapLocationListener locationListener;
    protected AMapLocationClient locationClient;
    protected AMapLocationClientOption locationOption = null;
    private boolean filterMockLocation;
}
