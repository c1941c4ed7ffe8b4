/*
 * Mutable settings for a location request: a mode, one-shot or continuous locating with an
 * interval, whether an address is needed, a timeout, and a cache switch with its lifetime. Several
 * fields are public or package-private, so code can read or write them directly as well as through
 * the setters. The setters store values without checking them.
 */
package com.dradevio.nav;

public class LocationOption{
    /**
     * These int constants are separate from the LocationMode enum, and nothing here converts
     * between the two.
     */
    public static final int MODE_HIGH_ACCURACY = 1;     //高精度模式
    public static final int MODE_BATTERY_SAVING = 2;    //低电量模式
    public static final int MODE_DEVICE_SENSORS = 3;    //单设备模式

    /**
     * Null until setMode is called, so getMode can return null.
     */
    LocationMode mode;                            //定位模式,参考 #LocationMode
    public boolean onceLocation = false;          //是否为单次定位
    public long interval = 0;                     //连续定位请求的间隔
    public String protocolVersion = "SDK6.0";     //协议版本
    public boolean needAddress = false;           //是否需要地址信息
    /**
     * 12*1000 gives a default timeout of 12 seconds.
     */
    int timeout = 12*1000;                  //定位超时时间，单位毫秒
    /**
     * 6*60*60*1000 = 21,600,000 ms, a six-hour default that stays well below Integer.MAX_VALUE.
     */
    private int cacheTimeout = 6*60*60*1000;  //定位缓存有效时长，单位毫秒
    public int networkMode = 0;
    public int gpsMode = 0;
    public int sensorMode = 1;
    private boolean cacheEnabled = false; //定位缓存开关

    public void setMode(LocationMode mode) {
        this.mode = mode;
    }

    /**设置组合模式定位
     */
    public void setModes(int networkMode, int gpsMode, int sensorMode) {
        this.networkMode = networkMode;
        this.gpsMode = gpsMode;
        this.sensorMode = sensorMode;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
    public void setInterval(long interval) {
        this.interval = interval;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
    public void setCacheTimeout(int cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }
    public LocationOption.LocationMode getMode() {
        return mode;
    }
    public String getProtocolVersion() {
        return protocolVersion;
    }
    public long getInterval() {
        return interval;
    }
    public int getTimeout() {
        return timeout;
    }
    public boolean isNeedAddress() {
        return needAddress;
    }
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
    public boolean isOnceLocation() {
        return onceLocation;
    }

    public enum LocationMode
    {
        Height_Accuracy,
        Battery_Saving,
        Device_Sensors;
    }
}
