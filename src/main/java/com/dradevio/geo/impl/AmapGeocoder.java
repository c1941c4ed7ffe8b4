/*
 * Implements geocoding on the AMap search service while taking and returning Baidu-type
 * coordinates. Input locations go through the CoordinateHelper to AMap form for the query, and
 * AMap results are converted back to Baidu LatLng before they reach geoCallback. Queries run
 * asynchronously: the listener set in the constructor routes each result to handleGeocodeResult or
 * handleRegeocodeResult. Each handler builds a MapTypeInfo status and calls geoCallback whenever
 * it is set, and reverse geocoding also hands a built AddressInfo to poiCallback first. If the
 * GeocodeSearch cannot be created, geocode and reverseGeocode report an error instead of querying.
 */
package com.dradevio.geo.impl;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.finalsmaplibs.CoordinateHelper;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.finalsmaplibs.util.MapPrivacy;
import com.dradevio.geo.AddressInfo;
import com.dradevio.geo.BaseGeocoder;
import com.dradevio.geo.GeocodeRequest;
import com.dradevio.poi.AddressResult;
import com.dradevio.poi.NearbyPlace;
import com.dradevio.poi.PoiCallback;
import com.dradevio.route.lib.impl.AmapErrorMapper;

import java.util.ArrayList;
import java.util.List;

public class AmapGeocoder extends BaseGeocoder {

    /**
     * Stays null when its constructor threw; geocode and reverseGeocode check this and report an
     * error through geoCallback instead.
     */
    GeocodeSearch geocodeSearch;

    /**
     * Converts between Baidu and AMap coordinates; created in the constructor and released in
     * release.
     */
    CoordinateHelper converter;

    public AmapGeocoder(Context context, PoiCallback poiCallback) {
        super(context, poiCallback);

        // Privacy settings are applied before GeocodeSearch is created, because the AMap search
        // constructor can throw until they are in place; such an exception is caught here and
        // leaves geocodeSearch null.
        MapPrivacy.initServiceSettings(context);
        initConverter();

        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                handleGeocodeResult(geocodeResult, rCode);
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                handleRegeocodeResult(regeocodeResult, rCode);
            }
        };
        // The listener is attached only when creation succeeded.
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(listener);
        }
    }

    /**
     * Returns null when there is no converter or the conversion yields nothing; otherwise the AMap
     * LatLng is repacked as the LatLonPoint type that search queries use.
     */
    private LatLonPoint toAmapLatLng(LatLng baiduLatLng) {
        if (converter != null) {
            com.amap.api.maps.model.LatLng amapLatLng = converter.toAmapLatLng(baiduLatLng);
            if (amapLatLng != null) {
                return new LatLonPoint(amapLatLng.latitude, amapLatLng.longitude);
            }
        }
        return null;
    }

    private void releaseConverter(){
        if(converter != null){
            converter.release();
        }
    }

    /**
     * Wraps the AMap point in an AMap LatLng and converts it to Baidu form; returns null without a
     * converter.
     */
    private LatLng toBaiduLatLng(LatLonPoint amapLatLng) {
        if (converter != null) {
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(amapLatLng.getLatitude(), amapLatLng.getLongitude());
            return converter.toBaiduLatLng(latLng);
        }
        return null;
    }

    private void initConverter() {
        converter = new CoordinateHelper(context);
    }

    /**
     * Status rules: a null result gives -1; code 1000 with at least one address gives success (1)
     * and uses only the first address; code 1000 with an empty list keeps that code; any other
     * code is mapped by AmapErrorMapper. addressResult stays null except on success.
     */
    private void handleGeocodeResult(GeocodeResult result, int code) {
        MapTypeInfo error;
        AddressResult addressResult = null;
        if (result == null) {
            error = new MapTypeInfo(-1, "未知错误");
        } else {
            // 1000 is the AMap success code
            if (code == 1000) {
                List<GeocodeAddress> addressList = result.getGeocodeAddressList();
                if (addressList != null && addressList.size() > 0) {
                    error = new MapTypeInfo(1, "");
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    // The coordinate is converted to Baidu form, so it is null if the converter
                    // returns nothing.
                    addressResult = new AddressResult(address.getFormatAddress(), toBaiduLatLng(address.getLatLonPoint()));
                } else {
                    error = new MapTypeInfo(code, "数据为空" + code);
                }
            } else {
                error = AmapErrorMapper.fromCode(code);
            }
        }
        if (geoCallback != null) {
            geoCallback.onGeocodeResult(addressResult, error);
        }
    }

    /**
     * Uses the same status rules as handleGeocodeResult, except that success only needs a
     * RegeocodeAddress to be present. poiList starts empty and is passed even on failure, so
     * geoCallback always gets a non-null list from this handler.
     */
    private void handleRegeocodeResult(RegeocodeResult searchResult, int code) {
        MapTypeInfo error;
        AddressInfo mMapInfo = null;
        List<NearbyPlace> poiList = new ArrayList<>();
        if (searchResult == null) {
            error = new MapTypeInfo(-1, "未知错误");
        } else {
            if (code == 1000) {
                RegeocodeAddress result = searchResult.getRegeocodeAddress();
                if (result != null) {
                    error = new MapTypeInfo(1, "");
                    RegeocodeAddress poiInfo = searchResult.getRegeocodeAddress();
                    RegeocodeQuery poiQuery = searchResult.getRegeocodeQuery();
                    // The location is taken from the original query point converted back to Baidu
                    // form, not from the returned address.
                    LatLng latLng = toBaiduLatLng(poiQuery.getPoint());
                    String city = "", district = "";
                    if (poiInfo != null) {
                        // AddressInfo is built only when conversion produced a location; without
                        // one, mMapInfo stays null but nearby POIs are still collected.
                        if (latLng != null) {
                            mMapInfo = new AddressInfo();
                            mMapInfo.setCity(poiInfo.getCity());
                            mMapInfo.setDistrict(poiInfo.getDistrict());
                            mMapInfo.setProvince(poiInfo.getProvince());
                            StreetNumber streetNumber = poiInfo.getStreetNumber();
                            mMapInfo.setStreet(streetNumber.getStreet());
                            mMapInfo.setStreetNumber(streetNumber.getNumber());
                            mMapInfo.setLocation(latLng);
                            // poiCallback receives the address before geoCallback receives the
                            // full result.
                            if (poiCallback != null) {
                                poiCallback.onAddressInfo(mMapInfo);
                            }
                        }
                        // city and district stay empty strings when no AddressInfo was built; each
                        // nearby place is tagged with these values, since only title, snippet and
                        // point are read from the AMap items.
                        if (mMapInfo != null) {
                            city = mMapInfo.getCity();
                            district = mMapInfo.getDistrict();
                        }
                        List<PoiItem> pios = poiInfo.getPois();
                        if (pios != null && pios.size() > 0) {
                            for (PoiItem item : pios) {
                                LatLonPoint pointLocation = item.getLatLonPoint();
                                // POIs without a coordinate are logged and skipped, so poiList can
                                // be shorter than the AMap list.
                                if (pointLocation != null) {
                                    NearbyPlace nearbyPlace = new NearbyPlace();
                                    nearbyPlace.setName(item.getTitle());
                                    nearbyPlace.setAddress(item.getSnippet());
                                    nearbyPlace.setCity(city);
                                    nearbyPlace.setDistrict(district);
                                    nearbyPlace.setLocation(toBaiduLatLng(pointLocation));
                                    poiList.add(nearbyPlace);
                                } else {
                                    Log.e("Finals", "没有地址");
                                }
                            }
                        } else {
                            Log.e("Finals", "没有地址");
                        }
                    }
                } else {
                    error = new MapTypeInfo(code, "高德地图无地址");
                }
            } else {
                error = AmapErrorMapper.fromCode(code);
            }
        }
        if (geoCallback != null) {
            geoCallback.onRegeocodeResult(mMapInfo, poiList, error);
        }
    }

    /**
     * Releases the converter and detaches the listener, so results of queries still in flight no
     * longer reach the handlers.
     */
    @Override
    public void release() {
        releaseConverter();
        if(geocodeSearch!=null) {
            geocodeSearch.setOnGeocodeSearchListener(null);
        }
    }

    @Override
    public void geocode(GeocodeRequest request) {
        GeocodeQuery query = new GeocodeQuery(request.address, request.city);
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationNameAsyn(query);
        } else {
            if (geoCallback != null) {
                geoCallback.onGeocodeResult(null, new MapTypeInfo(-10086, "未初始化隐私政策"));
            }
        }
    }

    @Override
    public void reverseGeocode(LatLng location) {
        // The Baidu input point is converted to AMap form; 3000 is the search radius (in metres in
        // the AMap API), and "autonavi" declares the point as AMap's own coordinate type.
        RegeocodeQuery reGeocode = new RegeocodeQuery(
                toAmapLatLng(location),
                3000, "autonavi"
        );
        // Extensions "all" asks AMap for the surrounding POIs as well as the basic address, and
        // those POIs feed poiList.
        reGeocode.setExtensions("all");
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationAsyn(reGeocode);
        } else {
            if (geoCallback != null) {
                // Unlike the handler path, this error path passes a null POI list.
                geoCallback.onRegeocodeResult(null, null, new MapTypeInfo(-10086, "未初始化隐私政策"));
            }
        }
    }
}
