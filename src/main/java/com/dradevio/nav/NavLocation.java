/*
 * One location result: coordinates and place names inherited from BaseLocation, plus a result
 * type, an error code and message, mock-GPS figures, an ID, a manufacturer number, altitude,
 * accuracy and time. The constructor sets only the inherited fields. Everything else keeps its
 * default until a setter or same-package code writes it. isSuccess checks the error code and
 * coordinates together to decide whether a result is usable.
 */
package com.dradevio.nav;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 存储和管理定位信息。该类继承自BaseLocation，扩展了关于定位类型、错误代码、时间戳等的定位信息。
 * 基本参数 {@link #latitude,#longitude,#accuracy,#province,#city,#district,#address}
 * 定位时间 {@link #time} mock相关{@link #mockGpsStrategy,#mockGpsProbability}
 * 错误码，错误信息 {@link #errorCode,#errorInfo}
 */
public class NavLocation extends BaseLocation{
    // 定义常量，表示不同的定位类型
    public static final int TYPE_UNKNOWN = 0;
    /**
     * Values for locType. A new object keeps locType 0, which equals TYPE_UNKNOWN, until it is
     * set.
     */
    public static final int TYPE_GPS = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_OFFLINE = 3;
    /**
     * 定位失败
     */
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_CACHED = 5;
    /**
     * Negative, so it cannot clash with the type codes 0 to 5.
     */
    public static final int TYPE_INVALID = -1;

    /**
     * These fields are package-private, so classes in com.dradevio.nav can write them directly without
     * going through the setters.
     */
    int locType;
    int errorCode = 0;
    /**
     * Starts as an empty string so the non-null annotation holds before any setter runs.
     */
    @NonNull
    String errorInfo = "";
    /**
     * The mock fields default to 0. This class only stores and prints them; no logic here reads
     * them.
     */
    int mockGpsStrategy = 0;
    int mockGpsProbability = 0;
    @NonNull
    private String locationId = "";
    private int manufacturer = 0;
    private double altitude = 0;
    private float accuracy;
    private long time;
    public NavLocation(double latitude, double longitude, String city, String address, String district,String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.district = district;
        this.province = province;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
    public void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }
    public void setErrorInfo(@NonNull String errorInfo){
        this.errorInfo = errorInfo;
    }
    public void setLocType(int locType){
        this.locType = locType;
    }
    public void setLocationId(@NonNull String locationId){
        // Null or empty input becomes "", so locationId stays non-null even if a caller ignores
        // the annotation and passes null.
        if (TextUtils.isEmpty(locationId)) {
            this.locationId = "";
        } else {
            this.locationId = locationId;
        }
    }

    public void setManufacturer(int manufacturer) {
        this.manufacturer = manufacturer;
    }
    public void setMockGpsProbability(int mockGpsProbability) {
        this.mockGpsProbability = mockGpsProbability;
    }
    public void setMockGpsStrategy(int mockGpsStrategy) {
        this.mockGpsStrategy = mockGpsStrategy;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public double getAltitude() {
        return altitude;
    }
    public float getAccuracy() {
        return accuracy;
    }
    public int getErrorCode() {
        return errorCode;
    }
    @NonNull
    public String getErrorInfo() {
        return errorInfo;
    }
    public int getLocType() {
        return locType;
    }
    @NonNull
    public String getLocationId() {
        return locationId;
    }
    public int getManufacturer() {
        return manufacturer;
    }
    public int getMockGpsProbability() {
        return mockGpsProbability;
    }
    public int getMockGpsStrategy() {
        return mockGpsStrategy;
    }
    public long getTime() {
        return time;
    }

    // 返回NavLocation对象的字符串表示，包含定位信息
    @NonNull
    @Override
    public String toString() {
        // The output includes no altitude or accuracy.
        return "FBDLocation{" +
                "latitude=" + this.latitude +
                ", longitude=" + this.longitude +
                ", city='" + this.city + '\'' +
                ", address='" + this.address + '\'' +
                ", district='" + this.district + '\'' +
                ", locType=" + this.locType +
                ", province='" + this.province + '\'' +
                ", errorCode=" + this.errorCode +
                ", errorInfo='" + this.errorInfo + '\'' +
                ", mockGpsStrategy=" + this.mockGpsStrategy +
                ", mockGpsProbability=" + this.mockGpsProbability +
                ", locationId='" + this.locationId + '\'' +
                ", time=" + this.time +
                ", manufacturer=" + this.manufacturer +
                '}';
    }

    // 判断定位是否成功
    public boolean isSuccess() {
        // Success needs errorCode 0 and both coordinates non-zero. For example, errorCode 0 at (0,
        // 31.2) counts as a failure, as does any result zeroed by OfflineLocationFallback.
        return this.errorCode == 0 && this.latitude != 0 && this.longitude != 0;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
