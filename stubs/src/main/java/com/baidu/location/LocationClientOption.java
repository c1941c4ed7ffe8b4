// Stand-in for the Baidu location SDK (com.baidu.location, not served here; it needs the device and native code): the options a LocationClient runs with.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public boolean disableLocCache = true;
    public int timeOut;
    private boolean openGnss, needAddress;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan, wifiCacheTimeOut;
    private String coorType = "gcj02", prodName;

    public boolean isOpenGnss() { return openGnss; }

    public void setOpenGnss(boolean v) { openGnss = v; }

    public void setLocationMode(LocationMode mode) { locationMode = mode; }

    public void setIsNeedAddress(boolean v) { needAddress = v; }

    public boolean isNeedAddress() { return needAddress; }

    public void setIsNeedLocationPoiList(boolean v) {}

    public void setIsNeedLocationDescribe(boolean v) {}

    public void setNeedNewVersionRgc(boolean v) {}

    public void setEnableSimulateGps(boolean v) {}

    public void setEnableSimulateGnss(boolean v) {}

    public void setScanSpan(int v) { scanSpan = v; }

    public void setWifiCacheTimeOut(int v) { wifiCacheTimeOut = v; }

    public void SetIgnoreCacheException(boolean v) {}

    public void setCoorType(String v) { coorType = v; }

    public void setProdName(String v) { prodName = v; }

    public void setNeedDeviceDirect(boolean v) {}

    public void setOpenAutoNotifyMode(int networkInterval, int gpsInterval, int sensorMode) {}
}
