/*
 * Implements geocoding on the Baidu search SDK, whose coordinates already match the Baidu LatLng
 * used by the callbacks, so no conversion is done. The constructor prepares the SDK, creates one
 * GeoCoder and attaches a listener that routes asynchronous results to handleGeocodeResult or
 * handleReverseGeocodeResult. Both handlers build a MapTypeInfo status and call geoCallback when
 * it is set; reverse geocoding also hands a built AddressInfo to poiCallback first. When
 * trimAddress is set, the addresses of nearby places lose a leading province and city prefix.
 */
package com.dradevio.geo.impl;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;
import com.dradevio.geo.AddressInfo;
import com.dradevio.geo.BaseGeocoder;
import com.dradevio.geo.GeocodeRequest;
import com.dradevio.poi.AddressResult;
import com.dradevio.poi.NearbyPlace;
import com.dradevio.poi.PoiCallback;
import com.dradevio.route.lib.impl.BaiduErrorMapper;

import java.util.ArrayList;
import java.util.List;

public class BaiduGeocoder extends BaseGeocoder {

    /**
     * When true, nearby place addresses go through trimAddressPrefix during reverse geocoding.
     */
    boolean trimAddress;
    GeoCoder geoCoder;

    public BaiduGeocoder(Context context, PoiCallback poiCallback, boolean trimAddress) {
        super(context, poiCallback);

        // SDK privacy initialisation runs before GeoCoder.newInstance creates the search object.
        SdkPrivacy.initBaiduSdk(context);

        this.trimAddress = trimAddress;
        geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                handleGeocodeResult(geoCodeResult);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                handleReverseGeocodeResult(reverseGeoCodeResult);
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * A null result gives -1; NO_ERROR gives success (1) with Baidu's address and location used as
     * they are; any other error is mapped by BaiduErrorMapper. addressResult stays null except on
     * success.
     */
    private void handleGeocodeResult(GeoCodeResult result) {
        MapTypeInfo err;
        AddressResult addressResult = null;
        if (result == null) {
            err = new MapTypeInfo(-1, "未知错误");
        } else {
            SearchResult.ERRORNO eer = result.error;
            if (eer == SearchResult.ERRORNO.NO_ERROR) {
                err = new MapTypeInfo(1, "");
                addressResult = new AddressResult(result.getAddress(), result.getLocation());
            } else {
                err = BaiduErrorMapper.fromError(eer);
            }
        }
        if (geoCallback != null) {
            geoCallback.onGeocodeResult(addressResult, err);
        }
    }

    /**
     * Uses the same status rules as handleGeocodeResult. On success, AddressInfo is built only
     * when both the address detail and the location exist, while POIs are collected whenever the
     * address detail exists; poiList is always non-null here.
     */
    private void handleReverseGeocodeResult(ReverseGeoCodeResult result) {
        List<NearbyPlace> poiList = new ArrayList<>();
        AddressInfo mMapInfo = null;
        MapTypeInfo err;
        if (result == null) {
            err = new MapTypeInfo(-1, "未知错误");
        } else {
            SearchResult.ERRORNO eer = result.error;
            if (eer == SearchResult.ERRORNO.NO_ERROR) {
                err = new MapTypeInfo(1, "");
                ReverseGeoCodeResult.AddressComponent poiInfo = result.getAddressDetail();
                LatLng latLng = result.getLocation();
                String province = "", city = "", district = "";
                if (poiInfo != null) {
                    if (latLng != null) {
                        mMapInfo = new AddressInfo();
                        mMapInfo.setCity(poiInfo.city);
                        mMapInfo.setDistrict(poiInfo.district);
                        mMapInfo.setProvince(poiInfo.province);
                        mMapInfo.setStreet(poiInfo.street);
                        mMapInfo.setStreetNumber(poiInfo.streetNumber);
                        mMapInfo.setLocation(latLng);
                        if (poiCallback != null) {
                            poiCallback.onAddressInfo(mMapInfo);
                        }
                    }
                    // province, city and district stay empty strings when no AddressInfo was
                    // built; they tag each nearby place and drive prefix trimming.
                    if (mMapInfo != null) {
                        province = mMapInfo.getProvince();
                        city = mMapInfo.getCity();
                        district = mMapInfo.getDistrict();
                    }
                    List<PoiInfo> pios = result.getPoiList();
                    String formattedAddress;
                    if (pios != null && pios.size() > 0) {
                        for (PoiInfo item : pios) {
                            LatLng pointLocation = item.location;
                            if (pointLocation != null) {
                                NearbyPlace nearbyPlace = new NearbyPlace();
                                nearbyPlace.setName(item.name);
                                formattedAddress = item.address;
                                // Example with province Zhejiang and city Hangzhou:
                                // "ZhejiangHangzhouXihu Road" and "HangzhouXihu Road" both become
                                // "Xihu Road", while any other address is kept as it is.
                                if (trimAddress) {
                                    formattedAddress = trimAddressPrefix(item.address, province, city);
                                }
                                nearbyPlace.setAddress(formattedAddress);
                                nearbyPlace.setCity(city);
                                nearbyPlace.setDistrict(district);
                                // A new LatLng is built from the POI's coordinates instead of
                                // storing item.location itself.
                                nearbyPlace.setLocation(new LatLng(pointLocation.latitude, pointLocation.longitude));
                                poiList.add(nearbyPlace);
                            } else {
                                // POIs without a location are logged and skipped.
                                Log.e("Finals", "没有地址");
                            }
                        }
                    } else {
                        Log.e("Finals", "没有地址");
                    }
                }
            } else {
                err = BaiduErrorMapper.fromError(eer);
            }
        }
        if (geoCallback != null) {
            geoCallback.onRegeocodeResult(mMapInfo, poiList, err);
        }
    }

    // Strips a leading "province + city" or "city" prefix from the address
    private String trimAddressPrefix(String address, String provinceName, String cityName) {
        // The full province-plus-city prefix is tried before the city alone. Any exception, such
        // as one from a null address or name, is printed, and the address is returned as it stood
        // at that point.
        try {
            String startAddress = provinceName + cityName;
            if (address.startsWith(startAddress)) {
                address = address.replaceFirst(startAddress, "");
            } else if (address.startsWith(cityName)) {
                address = address.replaceFirst(cityName, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Clears context and geoCallback so that no result is delivered after release, then destroys
     * the GeoCoder.
     */
    @Override
    public void release() {
        context = null;
        geoCallback = null;
        if(geoCoder!=null) {
            geoCoder.destroy();
        }
    }

    /**
     * Sends the address and city as a Baidu GeoCodeOption; the result arrives later in
     * handleGeocodeResult.
     */
    @Override
    public void geocode(GeocodeRequest request) {
        if (geoCoder != null) {
            GeoCodeOption option = new GeoCodeOption();
            option.address(request.address);
            option.city(request.city);
            geoCoder.geocode(option);
        } else {
            if (geoCallback != null) {
                geoCallback.onGeocodeResult(null, new MapTypeInfo(-2, "未初始化"));
            }
        }
    }

    /**
     * Passes the Baidu point on unchanged. Unlike the handler path, the error path below passes a
     * null POI list.
     */
    @Override
    public void reverseGeocode(LatLng param) {
        if (geoCoder != null) {
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.newVersion(1);
            option.location(param);
            geoCoder.reverseGeoCode(option);
        } else {
            if (geoCallback != null) {
                geoCallback.onRegeocodeResult(null, null, new MapTypeInfo(-2, "未初始化"));
            }
        }
    }
}
