/*
 * Implements LocationProvider on top of the Baidu LocationClient. The constructor creates the
 * client and a BaiduLocationListener tied to this provider's LocationListener, then registers the
 * listener with the client. setOption builds a LocationClientOption from a LocationOption, and
 * startLocating issues a request. Pushed fixes arrive through the listener, which passes them on
 * to the callbacks added with addCallback. Some request failures are turned into synthesized fixes
 * so that callbacks hear about them as well.
 */
package com.dradevio.nav.impl;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;
import com.dradevio.nav.LocationOption;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

public class BaiduLocationProvider extends LocationProvider {

    public BaiduLocationProvider(Context context, LocationListener listener) {
        super(context, listener);
        // Runs before the client is created. If construction throws, locationClient stays null and
        // the null checks below skip every SDK call, while the listener is still created to keep
        // track of callbacks.
        SdkPrivacy.initLocationPrivacy(context);
        try {
            this.locationClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.locationListener = new BaiduLocationListener();
        this.locationListener.setCallback(listener);
        if (null != this.locationClient) {
            this.locationClient.registerLocationListener(this.locationListener);
        }
    }

    @Override
    public void start() {
        // Acts only when the client returns an option that has GNSS on. It clears that flag, then
        // calls release followed by stopLocating.
        LocationClientOption clientOption = null;
        if (null != this.locationClient) {
            clientOption = this.locationClient.getLocOption();
        }
        if (null != clientOption) {
            if (clientOption.isOpenGnss()) {
                clientOption.setOpenGnss(false);
                this.release();
                this.stopLocating();
            }
        }
    }

    @Override
    public void stop() {
        LocationClientOption clientOption = null;
        if (null != this.locationClient) {
            clientOption = this.locationClient.getLocOption();
        }
        if (null != clientOption) {
            if (!clientOption.isOpenGnss()) {
                clientOption.setOpenGnss(true);
                this.release();
                this.stopLocating();
            }
        }
    }

    @Override
    public void startLocating() {
        if (null != this.locationClient) {
            // Two return codes are turned into a fix at latitude and longitude 0 and pushed
            // through the listener. For example, 1 on a stopped client starts the client and
            // delivers errorCode 10088, which the converter describes as the service not being
            // started; 6 delivers 10087, described as requests being too frequent. Any other code
            // delivers nothing here, and results arrive later through onReceiveLocation.
            int locType = this.locationClient.requestLocation();
            if (locType == 6 || locType == 1) {
                BDLocation location = new BDLocation();
                location.setLatitude(0);
                location.setLongitude(0);
                if (locType == 6) {
                    location.setLocType(10087);
                } else {
                    if (!this.locationClient.isStarted()) {
                        this.locationClient.start();
                    }
                    location.setLocType(10088);
                }
                this.locationListener.onReceiveLocation(location);
            }
        }
    }

    @Override
    public void stopLocating() {
        if (null != this.locationClient) {
            this.locationClient.start();
        }
    }

    @Override
    public void release() {
        // Stops the client but keeps both the client and its registered listener.
        if (null != this.locationClient) {
            this.locationClient.stop();
        }
    }

    @Override
    public void setOption(LocationOption option) {
        // A new option is built on every call, so earlier settings never carry over.
        this.locationOption = new LocationClientOption();
        // 定位模式
        switch (option.getMode()) {
            case Height_Accuracy:
                this.locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                break;
            case Battery_Saving:
                this.locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                this.locationOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
                break;
        }
        // 是否打开GPS
        if (option.isOnceLocation()) {
            this.locationOption.setOpenGnss(true);
        } else {
            this.locationOption.setOpenGnss(false);
        }
        // 是否使用缓存定位
        this.locationOption.disableLocCache = false;
        // 设置请求超时时间
        this.locationOption.timeOut = option.getTimeout();
        // 需要地址信息
        this.locationOption.setIsNeedAddress(true);
        // 不需要POI列表和位置描述
        this.locationOption.setIsNeedLocationPoiList(false);
        this.locationOption.setIsNeedLocationDescribe(false);
        // 需要新版本rgc数据
        this.locationOption.setNeedNewVersionRgc(true);
        // 不允许模拟定位
        if (!option.isNeedAddress()) {
            this.locationOption.setEnableSimulateGps(false);
            this.locationOption.setEnableSimulateGnss(false);
        }
        // 设置发起定位请求的间隔
        this.locationOption.setScanSpan((int) option.getInterval());
        // 定位缓存到期时间
        this.locationOption.setWifiCacheTimeOut(option.getCacheTimeout());
        this.locationOption.SetIgnoreCacheException(false);
        // 返回百度经纬度坐标
        this.locationOption.setCoorType("bd09ll");
        // 设置产品线名称
        this.locationOption.setProdName(option.getProtocolVersion());
        // 不返回设备方向信息
        this.locationOption.setNeedDeviceDirect(false);
        // 设置自动回调模式
        if (option.gpsMode > 0) {
            this.locationOption.setOpenAutoNotifyMode(option.networkMode
                    , option.gpsMode
                    , option.sensorMode);
        }
        // The flag is stored here too, so getLastLocation filters mock fixes the same way as
        // pushed updates.
        this.filterMockLocation = option.isCacheEnabled();
        this.locationListener.setFilterMockLocation(this.filterMockLocation);
        if (null != this.locationClient) {
            this.locationClient.setLocOption(this.locationOption);
        }
    }

    @Override
    public void enableForeground(int id, Notification notification) {
        if (null != this.locationClient) {
            this.locationClient.enableLocInForeground(id, notification);
        }
    }

    @Override
    public NavLocation getLastLocation() {
        BDLocation location = null;
        if (null != this.locationClient) {
            // With no client the converter gets null and returns errorCode 10085 with an
            // empty-result message, which also goes to the LocationListener.
            location = this.locationClient.getLastKnownLocation();
        }
        return LocationConverter.toLocationResult(location, this.filterMockLocation, this.listener);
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
        this.locationListener.destroy();
        if (null != this.locationClient && null != this.locationListener) {
            this.locationClient.unRegisterLocationListener(locationListener);
        }
        if (this.isRunning()) {
            this.release();
        }
        // After this, every SDK call on the provider is skipped by its null check.
        this.locationClient = null;
    }

    @Override
    public void addCallback(LocationCallback listener) {
        this.locationListener.addListener(listener);
    }

    @Override
    public void removeCallback(LocationCallback listener) {
        this.locationListener.removeListener(listener);
    }

    protected BaiduLocationListener locationListener;
    protected LocationClient locationClient = null;
    protected LocationClientOption locationOption = null;
    private boolean filterMockLocation;
}
