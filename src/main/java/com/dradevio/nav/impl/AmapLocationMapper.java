package com.dradevio.nav.impl;

import com.amap.api.location.AMapLocation;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

/**
 * 高德定位结果到共享 NavLocation 的映射器。
 */
public class AmapLocationMapper {
    /**
     * Converts a Amap AMapLocation object to a NavLocation object,
     * performing coordinate conversion if a converter is provided,
     * and updating error/mock probability information.
     *
     * @param location           The Amap AMapLocation object containing location data.
     * @param converter          Optional converter for coordinate system conversion.
     * @param filterMockLocation Whether to filter mock location.
     * @param listener           Optional callback to notify when the NavLocation is ready.
     * @return A NavLocation object containing the converted location data.
     */
    public static NavLocation toLocationResult(AMapLocation location,
                                               CoordinateConverter2 converter,
                                               boolean filterMockLocation,
                                               LocationProvider.LocationListener listener) {
        // Both branches assign result, so the listener and the caller always get the same object,
        // including when location is null.
        NavLocation result;

        if (location != null) {
            // create LatLng from original coordinates
            LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // convert coordinates if converter is available
            LatLng targetLatLng = converter != null ? converter.convert(sourceLatLng) : sourceLatLng;

            // extract address information
            String province = LocationProvider.nonEmpty(location.getProvince());
            String city = LocationProvider.nonEmpty(location.getCity());
            String district = LocationProvider.nonEmpty(location.getDistrict());
            String streetName = LocationProvider.nonEmpty(location.getAddress());

            result = new NavLocation(
                    targetLatLng.latitude,   // latitude
                    targetLatLng.longitude,  // longitude
                    city,                    // city
                    streetName,              // street name
                    district,                // district
                    province                 // province
            );
            result.setManufacturer(1);

            // extract additional information
            result.setLocationId(location.getLocationDetail());
            result.setAltitude(location.getAltitude());
            result.setAccuracy(location.getAccuracy());

            result.setTime(location.getTime());
            // This runs before the mock check below, so when filtering applies, the loc type and
            // error code set here are overwritten.
            applyLocationError(result, location.getLocationType(), location.getErrorCode());

            // set mock gps probability based on trusted level
            int mockGpsProbability = mapTrustedLevel(location.getTrustedLevel());
            result.setMockGpsProbability(mockGpsProbability);
            // The raw trusted level is stored next to the mapped probability, so callers can read
            // both the input and the mapped value.
            result.setMockGpsStrategy(location.getTrustedLevel());
            // Only probability 3 (trusted level 3 or 4) is filtered, and only when
            // filterMockLocation is true. Coordinates are zeroed, but the address fields and the
            // error info set by applyLocationError stay as they are.
            if (filterMockLocation && mockGpsProbability == 3) {
                result.setLocType(5);
                result.setErrorCode(10086);
                result.setLatitude(0.0);
                result.setLongitude(0.0);
            }
        } else {
            // create default NavLocation
            result = new NavLocation(
                    0.0,
                    0.0,
                    "",
                    "",
                    "",
                    ""
            );
            // A null input still gives a usable object: zero coordinates and empty address
            // strings, never null fields.
            result.setErrorCode(10085);
            result.setErrorInfo("定位失败：返回结果为空");
        }
        // The listener is called synchronously, before the method returns, and is skipped when
        // null.
        if (listener != null) {
            listener.onLocation(result);
        }

        return result;
    }

    /**
     * 将 AMap 错误码映射为可读的错误信息。
     *
     * @param result 要设置错误信息的 NavLocation 对象
     * @param code   Amap 错误码
     */
    private static void setErrorMessage(NavLocation result, int code) {
        // Codes not listed here, such as 16 or 17, fall to default and read "高德定位错误(16)". The
        // error code itself is never changed here except on case 0.
        switch (code) {
            case 1:
                result.setErrorInfo("定位失败：一些重要参数为空，如context");
                break;
            case 2:
                result.setErrorInfo("定位失败：由于仅扫描到单个wifi，且没有基站信息。");
                break;
            case 3:
                result.setErrorInfo("定位失败：获取到的请求参数为空，可能获取过程中出现异常。");
                break;
            case 4:
                result.setErrorInfo("定位失败：请求服务器过程中的异常，多为网络情况差，链路不通导致");
                break;
            case 5:
                result.setErrorInfo("定位失败：请求被恶意劫持，定位结果解析失败。");
                break;
            case 6:
                result.setErrorInfo("定位失败：定位服务返回定位失败。");
                break;
            case 7:
                result.setErrorInfo("定位失败：KEY鉴权失败。");
                break;
            case 8:
                result.setErrorInfo("定位失败：Android exception常规错误");
                break;
            case 9:
                result.setErrorInfo("定位失败：定位初始化时出现异常。");
                break;
            case 10:
                result.setErrorInfo("定位失败：定位客户端启动失败。");
                break;
            case 11:
                result.setErrorInfo("定位失败：定位时的基站信息错误。");
                break;
            case 12:
                result.setErrorInfo("定位失败：缺少定位权限。");
                break;
            case 13:
                result.setErrorInfo("定位失败：由于未获得WIFI列表和基站信息，且GPS当前不可用。");
                break;
            case 14:
                result.setErrorInfo("定位失败：GPS 定位失败，由于设备当前 GPS 状态差。");
                break;
            case 15:
                result.setErrorInfo("定位失败：定位结果被模拟导致定位失败");
                break;
            case 18:
                result.setErrorInfo("定位失败：由于手机WIFI功能被关闭同时设置为飞行模式");
                break;
            case 19:
                result.setErrorInfo("定位失败：由于手机没插sim卡且WIFI功能被关闭");
                break;
            case 0:
                // no error
                result.setErrorCode(0);
                result.setErrorInfo("定位成功。");
                break;
            default:
                result.setErrorInfo("高德定位错误(" + code + ")");
                break;
        }
    }

    /**
     * 将高德定位错误信息和定位类型补齐到共享 NavLocation 模型。
     *
     * @param result   要补齐的目标定位对象。
     * @param locType  高德定位类型。
     * @param errorCode 高德错误码。
     */
    private static void applyLocationError(NavLocation result, int locType, int errorCode) {
        // The raw Amap code is kept as the error code. Loc types share targets: 5 and 2 become 1,
        // 4 and 9 become 3, and any unlisted type, including 0, becomes -1.
        result.setErrorCode(errorCode);
        // set error message based on error code
        setErrorMessage(result, errorCode);
        // set location type based on locType
        if (locType == 6) {
            result.setLocType(0);
        } else if (locType == 1) {
            result.setLocType(2);
        } else if (locType == 5) {
            result.setLocType(1);
        } else if (locType == 2) {
            result.setLocType(1);
        } else if (locType == 4) {
            result.setLocType(3);
        } else if (locType == 9) {
            result.setLocType(3);
        } else if (locType == 8) {
            result.setLocType(4);
        } else {
            result.setLocType(-1);
        }
    }

    /**
     * Levels 3 and 4 both return 3, 2 returns 1, 1 returns 0, and anything else returns -1. Only
     * the value 3 triggers mock filtering.
     */
    private static int mapTrustedLevel(int trustedLevel) {
        if (trustedLevel == 4) {
            return 3;
        } else if (trustedLevel == 3) {
            return 3;
        } else if (trustedLevel == 2) {
            return 1;
        } else if (trustedLevel == 1) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 坐标转换接口
     * 允许实现自定义的坐标系转换逻辑
     * 使用百度地图 LatLng 类型的版本
     */
    public interface CoordinateConverter2 {
        /**
         * 将输入的坐标从一个坐标系转换到另一个坐标系
         *
         * @param sourceLatLng 输入的原始坐标点，使用百度地图的 LatLng 类型
         * @return 转换后的坐标点，也使用百度地图的 LatLng 类型
         */
        LatLng convert(LatLng sourceLatLng);
    }
}
