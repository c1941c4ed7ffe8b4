package com.dradevio.poi;

import com.baidu.mapapi.model.LatLng;

/** A keyword POI search; pageNum counts from 0. */
public class PoiSearchRequest {
    public String keyword;
    public String city;
    public LatLng location;
    public int pageNum;
    public int pageSize = 20;
    public boolean cityLimit;
    public int radius;
    public boolean isNearby;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
