/*
 * Maps Baidu BDLocation fixes to NavLocation values with a normalized success or error code and
 * message. toLocationResult copies the position, address, accuracy and mock-detection data. It
 * then derives the code and message through applyLocationCode and may blank out a suspected mock
 * fix. Finally it notifies the given LocationListener with the same object it returns. parseTime
 * turns the SDK's time string into epoch milliseconds.
 */
package com.dradevio.nav.impl;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.dradevio.nav.LocationProvider;
import com.dradevio.nav.NavLocation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocationConverter {
    private static long parseTime(String value) {
        // Starts from the current time, so an empty or unparsable string yields the current time
        // instead of failing.
        long time = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(value)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The pattern has no zone field, so the string is read as Shanghai local time.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Date date = simpleDateFormat.parse(value);
                time = date.getTime();
            }
        }catch (Exception ex){
            Log.e("Finals","时间格式化出错");
        }
        return time;
    }
    public static NavLocation toLocationResult(BDLocation location, boolean filterMockLocation, LocationProvider.LocationListener listener){
        NavLocation result;
        if (null != location) {
            String province = LocationProvider.nonEmpty(location.getProvince());
            String city = LocationProvider.nonEmpty(location.getCity());
            String district = LocationProvider.nonEmpty(location.getDistrict());
            String street = LocationProvider.nonEmpty(location.getAddrStr());
            result = new NavLocation(location.getLatitude()
                    , location.getLongitude()
                    , city
                    , street
                    , district
                    , province);
            result.setManufacturer(0);
            result.setLocationId(location.getLocationID());
            result.setAltitude((float) location.getAltitude());
            result.setAccuracy(location.getRadius());
            result.setTime(parseTime(location.getTime()));
            // The raw locType is passed as both the type and the error code: failures keep it as
            // the error code, while successes reset the code to 0.
            applyLocationCode(result, location.getLocType(), location.getLocType(), location.getNetworkLocationType());
            int probability = location.getMockGnssProbability();
            result.setMockGpsProbability(probability);
            result.setMockGpsStrategy(location.getMockGnssStrategy());
            // This runs after applyLocationCode, so it overrides any success. With filtering on
            // and probability 3, a GPS fix (61) ends with locType 5, errorCode 10086 and
            // coordinates 0,0.
            if (filterMockLocation && probability == 3) {
                result.setLocType(5);
                result.setErrorCode(10086);
                result.setLatitude(0);
                result.setLongitude(0);
            }
        } else {
            // 返回空
            result = new NavLocation(0, 0, "", "", "", "");
            result.setErrorCode(10085);
            result.setErrorInfo("定位异常：返回结果为空");
        }
        // Runs on both branches, so the LocationListener sees every result, errors included,
        // before the caller does.
        if (null != listener) {
            listener.onLocation(result);
        }
        return result;
    }

    /**
     * Success types map to locType 0 to 4 with error code 0. Any other type keeps its raw value as
     * the error code and only gets a message, and its locType is left as it was.
     */
    private static void applyLocationCode(NavLocation location, int locType, int errorCode, String locationType) {
        location.setErrorCode(errorCode);
        switch (locType) {
            // GPS定位结果
            case 61:
                location.setErrorCode(0);
                location.setErrorInfo("GPS定位成功");
                location.setLocType(2);
                break;
            // 网络定位结果
            case 161:
                // WiFi定位为1，其他网络定位为0
                location.setErrorCode(0);
                location.setErrorInfo("网络定位成功");
                // TextUtils.equals accepts a null network type, which falls through to 0. For
                // example, 161 with "wf" gives locType 1, and 161 with anything else gives 0.
                if (TextUtils.equals("wf", locationType)) {
                    location.setLocType(1);
                } else {
                    location.setLocType(0);
                }
                break;
            // 缓存定位结果
            case 65:
                location.setErrorCode(0);
                location.setErrorInfo("缓存定位成功");
                location.setLocType(3);
                break;
            // 离线定位结果
            case 66:
                location.setErrorCode(0);
                location.setErrorInfo("离线定位成功");
                location.setLocType(4);
                break;
            case 505:
                location.setErrorInfo("定位异常：AK不存在或者非法，请按照说明文档重新申请AK");
                break;
            case 69:
            // These three codes share one message, about the location switch and the location
            // permission.
            case 70:
            case 71:
                location.setErrorInfo("定位异常：请检查定位服务开关是否打开，以及是否授予定位权限");
                break;
            // 服务端定位失败
            case 167:
                location.setErrorInfo("定位异常：服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位");
                break;
            case 62:
                location.setErrorInfo("定位异常：无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位");
                break;
            // 网络不通导致定位失败
            case 63:
                location.setErrorInfo("定位异常：网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位");
                break;
            case 68:
                location.setErrorInfo("定位异常：网络连接失败时，查找本地离线定位时对应的返回结果");
                break;
            case 67:
                location.setErrorInfo("定位异常：离线定位失败。通过requestOfflineLocation调用时对应的返回结果");
                break;
            case 10088:
                location.setErrorInfo("定位异常：百度定位服务未启动，请先启动定位服务");
                break;
            case 10087:
                location.setErrorInfo("定位异常：请求过于频繁");
                break;
            case 162:
                location.setErrorInfo("定位异常：请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件");
                break;
            default:
                // An unlisted type still gets a message that carries the code; for example, 300
                // yields "百度定位错误(300)".
                location.setErrorInfo("百度定位错误(" + errorCode + ")");
                break;
        }
    }
}
