/*
 * Adapts the AMap POI search SDK to the shared PoiSearchBase contract: callers pass Baidu-style
 * LatLng values and zero-based page numbers, and get back NearbyPlace lists in Baidu coordinates.
 * search and searchNearby build a PoiSearch.Query, converting the request location into AMap
 * coordinates, and hand it to an AmapPoiSearcher. The searcher's callback, registered in the
 * constructor, routes each answer into onAmapPoiItem or onAmapPoiResult. Those handlers map the
 * result code to a MapTypeInfo, filter items, convert points back through the shared
 * CoordinateHelper and report to searchCallback. release detaches the listener and frees the
 * converter.
 */
package com.dradevio.poi.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.model.LatLng;
import com.dradevio.amap.poi.AmapPoiListener;
import com.dradevio.amap.poi.AmapPoiSearcher;
import com.dradevio.finalsmaplibs.CoordinateConverter2;
import com.dradevio.finalsmaplibs.CoordinateHelper;
import com.dradevio.finalsmaplibs.MapTypeInfo;
import com.dradevio.finalsmaplibs.util.MapPrivacy;
import com.dradevio.poi.AddressResult;
import com.dradevio.poi.NearbyPlace;
import com.dradevio.poi.NearbySearchRequest;
import com.dradevio.poi.PoiSearchBase;
import com.dradevio.poi.PoiSearchRequest;
import com.dradevio.route.lib.impl.AmapErrorMapper;

import java.util.ArrayList;
import java.util.List;

public class AmapPoiService extends PoiSearchBase {
    /**
     * Serves both conversion directions; created once in the constructor and released in
     * release(). While it is null, both toAmapPoint and toBaiduLatLng return null.
     */
    CoordinateHelper converter;

    AmapPoiSearcher searcher;

    public AmapPoiService(Context context) {
        super(context);
        // Runs before any AMap object below is constructed with this context.
        MapPrivacy.initServiceSettings(context);
        initConverter();

        searcher = new AmapPoiSearcher(context);
        // Both callbacks only forward; the query is passed on only for list results, where it
        // supplies the keyword and page.
        searcher.setListener(new AmapPoiListener.AmapPoiCallback() {

            @Override
            public void onItemSearched(PoiSearch.Query query, PoiItem item, int resultCode) {
                onAmapPoiItem(item, resultCode);
            }

            @Override
            public void onResultSearched(PoiSearch.Query query, PoiResult result, int resultCode) {
                onAmapPoiResult(query, result, resultCode);
            }

        });
    }

    /**
     * Returns null when there is no converter or the conversion yields null, and searchNearby
     * passes that null straight into the query and the search bound.
     */
    private LatLonPoint toAmapPoint(LatLng location) {
        if (converter != null) {

            com.amap.api.maps.model.LatLng tempPoint = converter.toAmapLatLng(location);

            if (tempPoint != null) {
                return new LatLonPoint(tempPoint.latitude, tempPoint.longitude);
            }
        }
        return null;
    }

    private void initConverter() {
        converter = new CoordinateHelper(context);
    }

    /**
     * A null item reports code -1 whatever rCode says, a code other than 1000 goes through
     * AmapErrorMapper, and only on success is the title paired with the point converted back to
     * Baidu coordinates; addressResult stays null on every failure path.
     */
    private void onAmapPoiItem(PoiItem detailResult, int rCode) {
        MapTypeInfo mapTypeInfo;
        AddressResult addressResult = null;
        if (detailResult == null) {
            mapTypeInfo = new MapTypeInfo(-1, "未知错误");
        } else {
            // 1000 is the AMap success code
            if (rCode != 1000) {
                mapTypeInfo = AmapErrorMapper.map(rCode);
            } else {
                mapTypeInfo = new MapTypeInfo(1, "");
                addressResult = new AddressResult(detailResult.getTitle(), toBaiduLatLng(detailResult.getLatLonPoint()));
            }
        }
        if (searchCallback != null) {
            searchCallback.onAddressResult(addressResult, mapTypeInfo);
        }
    }

    /**
     * The error code is checked before the result's nullness, so a failing code wins even when a
     * result object exists; in every failure case an empty list and totalCount 0 are reported.
     */
    private void onAmapPoiResult(PoiSearch.Query query, final PoiResult poiResult, int errorCode) {
        MapTypeInfo mapTypeInfo;
        List<PoiItem> poiItems = null;
        int totalCount = 0;
        ArrayList<NearbyPlace> poiList = new ArrayList<>();
        if (errorCode != 1000) {
            mapTypeInfo = AmapErrorMapper.map(errorCode);
        } else {
            if (poiResult == null) {
                mapTypeInfo = new MapTypeInfo(-1, "未知错误");
            } else {
                mapTypeInfo = new MapTypeInfo(1, "");
                poiItems = poiResult.getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    // totalCount is the raw item count before filtering: 10 items with 3 skipped
                    // report totalCount 10 but a list of 7.
                    totalCount = poiItems.size();

                    List<PoiItem> itemList = new ArrayList<>();
                    itemList.addAll(poiItems);

                    for (PoiItem item : itemList) {
                        try {
                            //1、过滤掉无用POI关键字数据
                            String type = item.getTypeCode();
                            // Only items with a non-empty type code are offered to the filter; an
                            // exception from the filter is printed and the item goes on to the
                            // next stage instead of being dropped.
                            if (!TextUtils.isEmpty(type) && filter != null &&
                                    filter.shouldSkip(item.getTitle(), item.getSnippet(),
                                            type, "")) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            LatLonPoint lat_lon_point = item.getLatLonPoint();

                            // Items without a point are skipped because the coordinate conversion
                            // below needs one.
                            if (lat_lon_point == null) {
                                continue;
                            }

                            // 2、过滤掉城市和区县都为空的POI
                            if (TextUtils.isEmpty(item.getCityName())
                                    && TextUtils.isEmpty(item.getAdName())) {
                                continue;
                            }

                            NearbyPlace place = new NearbyPlace();

                            place.setName(item.getTitle());

                            place.setAddress(item.getSnippet());
                            place.setCity(item.getCityName());
                            String area = item.getAdName();
                            // Area is never left null: an empty district name becomes the empty
                            // string.
                            if (!TextUtils.isEmpty(area)) {
                                place.setArea(area);
                            } else {
                                place.setArea("");
                            }

                            // The callback receives the place before its coordinates are set, so
                            // it sees name, address, city and area only.
                            if (poiCallback != null) {
                                poiCallback.onPoiParsed(place);
                            }

                            place.setLatLng(toBaiduLatLng(lat_lon_point));

                            poiList.add(place);

                        } catch (Exception e) {
                            // A failure while building one place drops only that place; the loop
                            // continues with the next item.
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

            // The defaults of an empty key and page 0 stand if the query is null or reading it
            // throws.
            try {
                if (query != null) {
                    searchKey = query.getQueryString();
                    // AMap pages are one-based; subtracting one undoes the +1 applied in search,
                    // so request page 0 is sent as 1 and reported back as 0.
                    pageIndex = query.getPageNum()-1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchCallback.onSearchResult(poiList, searchKey, pageIndex, totalCount, mapTypeInfo);
        }
    }

    /**
     * Wraps the AMap point as an AMap LatLng and converts it to Baidu coordinates.
     */
    private LatLng toBaiduLatLng(LatLonPoint latLonPoint) {
        if (converter != null) {
            com.amap.api.maps.model.LatLng amap = new com.amap.api.maps.model.LatLng(latLonPoint.getLatitude(),
                    latLonPoint.getLongitude());
            return converter.toBaiduLatLng(amap);
        }

        return null;
    }

    @Override
    public void release() {
        if (searcher != null) {
            searcher.setListener(null);
        }

        releaseConverter();
    }

    private void releaseConverter() {
        if (converter != null) {
            converter.release();
        }
    }

    @Override
    public void search(PoiSearchRequest request) {
        // Empty type string, distance sorting, full extensions and no sub-POIs; the page number is
        // shifted to one-based before sending.
        PoiSearch.Query query = new PoiSearch.Query(request.keyword, "", request.city);
        query.setCityLimit(request.cityLimit);
        query.setPageNum(request.pageNum+1);
        query.setPageSize(request.pageSize);
        query.requireSubPois(false);
        query.setDistanceSort(true);
        query.setExtensions("all");
        query.setSpecial(false);

        if (request.location != null) {
            // Converts with the static CoordinateConverter2, not the converter field; without a
            // request location no centre is set on the query.
            com.amap.api.maps.model.LatLng latLng = CoordinateConverter2.toAmapLatLng(request.location.latitude, request.location.longitude);
            query.setLocation(new LatLonPoint(latLng.latitude, latLng.longitude));
        }

        if (searcher != null) {
            // No search bound is passed, unlike searchNearby.
            searcher.search(query, null);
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
        // City limiting is off, and the request location is converted twice: once for the query
        // location and once for the SearchBound centre, which uses request.radius.
        PoiSearch.Query query = new PoiSearch.Query(request.getKeyword(1), "");
        query.setCityLimit(false);
        query.setPageNum(request.pageNum+1);
        query.setPageSize(request.pageSize);
        query.setLocation(toAmapPoint(request.location));
        query.requireSubPois(false);
        query.setDistanceSort(true);
        query.setExtensions("all");
        query.setSpecial(false);

        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(toAmapPoint(request.location), request.radius);

        if (searcher != null) {
            searcher.search(query, bound);
        } else {
            if (searchCallback != null) {
                searchCallback.onAddressResult(null, new MapTypeInfo(-2, "未初始化"));
            }
        }
    }
}
