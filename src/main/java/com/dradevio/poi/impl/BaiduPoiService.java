/*
 * Adapts the Baidu POI search SDK to the PoiSearchBase contract, returning NearbyPlace lists whose
 * points are copied unconverted from the SDK's LatLng. The constructor initialises the SDK privacy
 * settings, obtains a PoiSearch from PoiSearchFactory and registers one listener whose callbacks
 * feed onPoiResult and onPoiDetail. search issues a city search and searchNearby a radius search;
 * both answers come back through onPoiResult. That handler maps the error, filters items,
 * optionally trims province and city from addresses, and reports to searchCallback. release clears
 * context and searchCallback and destroys the searcher, so later results are not forwarded.
 */
package com.dradevio.poi.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.UuPoiResult;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.finalsmaplibs.util.SdkPrivacy;
import com.dradevio.poi.AddressResult;
import com.dradevio.poi.NearbyPlace;
import com.dradevio.poi.NearbySearchRequest;
import com.dradevio.poi.PoiSearchBase;
import com.dradevio.poi.PoiSearchRequest;
import com.dradevio.route.lib.impl.BaiduErrorMapper;
import mapsdk.PoiSearchFactory;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiService extends PoiSearchBase {
    /**
     * When true, onPoiResult stores stripCityPrefix's output as each place's address instead of
     * the raw address.
     */
    boolean trimCityPrefix;
    PoiSearch searcher;

    public BaiduPoiService(Context context, boolean useForeign,
                           boolean trimCityPrefix) {
        super(context);
        this.trimCityPrefix = trimCityPrefix;
        SdkPrivacy.initBaiduSdk(context);
        // useForeign is read only here, to choose which PoiSearch the factory builds.
        searcher = PoiSearchFactory.newPoiSearch(useForeign);
        OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
            // Indoor results are ignored and reach no callback.
            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                onPoiResult(poiResult);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailRet) {
                onPoiDetail(poiDetailRet);
            }

            // This overload forwards to an empty handler, so these detail results produce no
            // callback.
            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {
                onPoiDetailSearch(poiDetailResult);
            }
        };

        searcher.setOnGetPoiSearchResultListener(listener);
    }

    /**
     * A null result gives code -1 and an SDK error goes through BaiduErrorMapper. On success the
     * address text and the location are used exactly as the SDK returned them.
     */
    private void onPoiDetail(PoiDetailResult detailResult) {
        MapTypeInfo mapTypeInfo;
        AddressResult addressResult = null;
        if (detailResult == null) {
            mapTypeInfo = new MapTypeInfo(-1, "未知错误");
        } else {
            if (detailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                mapTypeInfo = BaiduErrorMapper.map(detailResult.error);
            } else {
                mapTypeInfo = new MapTypeInfo(1, "");
                addressResult = new AddressResult(detailResult.getAddress(), detailResult.getLocation());
            }
        }
        if (searchCallback != null) {
            searchCallback.onAddressResult(addressResult, mapTypeInfo);
        }
    }

    private void onPoiDetailSearch(PoiDetailSearchResult detailSearchResult) {
    }

    /**
     * Nullness is checked before the error code. A null result gives -1 and an SDK error gives the
     * mapped code; both report an empty list and totalCount 0.
     */
    private void onPoiResult(final PoiResult result) {
        MapTypeInfo mapTypeInfo;
        List<PoiInfo> poiItems = null;
        int totalCount = 0;
        ArrayList<NearbyPlace> poiList = new ArrayList<>();
        if (result == null) {
            mapTypeInfo = new MapTypeInfo(-1, "未知错误");
        } else {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                mapTypeInfo = BaiduErrorMapper.map(result.error);
            } else {
                mapTypeInfo = new MapTypeInfo(1, "");
                poiItems = result.getAllPoi();
                if (poiItems != null && poiItems.size() > 0) {
                    // Counted before filtering, so skipped items still contribute to totalCount.
                    totalCount = poiItems.size();

                    List<PoiInfo> itemList = new ArrayList<>();
                    itemList.addAll(poiItems);

                    for (PoiInfo item : itemList) {
                        try {
                            //1、过滤掉无用POI关键字数据
                            String type = "";
                            // The detail tag serves as the type; without detail info the type
                            // stays empty and the filter is not consulted for that item.
                            if (item.getPoiDetailInfo() != null) {
                                type = item.getPoiDetailInfo().getTag();
                            }
                            // An exception here is printed and the item still proceeds to the
                            // checks below.
                            if (!TextUtils.isEmpty(type) && filter != null &&
                                    filter.shouldSkip(item.name, item.address,
                                            type, "")) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            LatLng lat_lon_point = item.location;

                            // Items without a location are skipped.
                            if (lat_lon_point == null) {
                                continue;
                            }

                            // 2、过滤掉城市和区县都为空的POI
                            if (TextUtils.isEmpty(item.city)
                                    && TextUtils.isEmpty(item.area)) {
                                // Items with neither a city nor a district are skipped.
                                continue;
                            }

                            NearbyPlace place = new NearbyPlace();

                            place.setName(item.name);

                            // With province P and city C, an address "PC Road 5" or "C Road 5" is
                            // stored as "Road 5".
                            if (trimCityPrefix) {
                                String strippedAddress = stripCityPrefix(item);

                                place.setAddress(strippedAddress);
                            } else {
                                place.setAddress(item.address);
                            }
                            place.setCity(item.city);
                            String area = item.area;
                            if (!TextUtils.isEmpty(area)) {
                                place.setArea(area);
                            } else {
                                place.setArea("");
                            }

                            // The callback receives the place before its coordinates are set.
                            if (poiCallback != null) {
                                poiCallback.onPoiParsed(place);
                            }

                            // A new LatLng is built from the SDK point rather than storing the
                            // SDK's own object.
                            place.setLatLng(new LatLng(lat_lon_point.latitude, lat_lon_point.longitude));

                            poiList.add(place);

                        } catch (Exception e) {
                            // Only this place is lost; the loop continues with the next item.
                            Log.e("Finals", "获取POI数据失败");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (searchCallback != null) {
            String searchKey = "";
            int pageIndex = 0;

            // The SDK's page number is passed through unchanged, matching search and searchNearby,
            // which send request.pageNum unshifted.
            if (result != null) {
                pageIndex = result.getCurrentPageNum();
            }

            try {
                // Only a UuPoiResult supplies a search key, and its page index overrides the value
                // read above; for a plain PoiResult the key stays empty.
                if (result instanceof UuPoiResult) {
                    UuPoiResult uuPoiResult = (UuPoiResult) result;
                    searchKey = uuPoiResult.getSearchKey();
                    pageIndex = uuPoiResult.getPageIndex();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchCallback.onSearchResult(poiList, searchKey, pageIndex, totalCount, mapTypeInfo);
        }

    }

    /**
     * Tries the combined province-and-city prefix first and the city alone second, removing at
     * most one of them.
     */
    private String stripCityPrefix(PoiInfo item) {
        String strippedAddress = item.address;

        try {
            String province = item.getProvince();
            String city = item.getCity();

            String fullCityProvince = province + city;
            if (strippedAddress.startsWith(fullCityProvince)) {
                strippedAddress = strippedAddress.replaceFirst(fullCityProvince, "");
            } else if (strippedAddress.startsWith(city)) {
                strippedAddress = strippedAddress.replaceFirst(city, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strippedAddress;
    }

    @Override
    public void release() {
        // With searchCallback cleared, results that still arrive are parsed but no longer
        // reported.
        context = null;
        searchCallback = null;

        if (searcher != null) {
            searcher.destroy();
        }

    }

    @Override
    public void search(PoiSearchRequest request) {

        // An empty keyword stops before any query is built and is reported through onAddressResult
        // with code -1.
        if (TextUtils.isEmpty(request.keyword)) {
            Log.e("Finals", "关键词不存在");

            if (searchCallback != null) {
                searchCallback.onAddressResult(null, new MapTypeInfo(-1, "关键词不存在"));
            }

            return;
        }

        PoiCitySearchOption option = new PoiCitySearchOption();

        // An empty city falls back to a fixed default city name.
        if (!TextUtils.isEmpty(request.city)) {
            option.city(request.city);
        } else {
            option.city("北京市");
        }

        option.keyword(request.keyword);
        option.pageCapacity(request.pageSize);
        // Sent as-is, zero-based, with no +1 shift.
        option.pageNum(request.pageNum);
        option.cityLimit(request.cityLimit);
        option.scope(2);

        if (searcher != null) {
            searcher.searchInCity(option);
        } else {
            // A missing searcher is reported through onAddressResult with code -2, not through
            // onSearchResult.
            if (searchCallback != null) {
                searchCallback.onAddressResult(null, new MapTypeInfo(-2, "未初始化"));
            }
        }
    }

    @Override
    public void searchNearby(NearbySearchRequest request) {
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // The keyword comes from getKeyword(0), and request.location is passed to the option
        // without conversion, since it is already a Baidu LatLng.
        option.keyword(request.getKeyword(0));
        option.location(request.location);
        option.pageCapacity(request.pageSize);
        option.pageNum(request.pageNum);
        option.radius(request.radius);

        if (searcher != null) {
            searcher.searchNearby(option);
        } else {
            if (searchCallback != null) {
                searchCallback.onAddressResult(null, new MapTypeInfo(-2, "未初始化"));
            }
        }
    }
}
