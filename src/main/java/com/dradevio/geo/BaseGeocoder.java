package com.dradevio.geo;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.dradevio.geo.impl.AmapGeocoder;
import com.dradevio.geo.impl.BaiduGeocoder;
import com.dradevio.poi.PoiCallback;

/** Address lookups on one map backend; results go to geoCallback, each address also to poiCallback. */
public abstract class BaseGeocoder {
    protected Context context;
    protected PoiCallback poiCallback;
    protected GeoCallback geoCallback;

    public BaseGeocoder(Context context, PoiCallback poiCallback) {
        this.context = context;
        this.poiCallback = poiCallback;
    }

    /** type 0 selects Baidu (trimAddress strips province and city from POI addresses), any other value AMap. */
    public static BaseGeocoder newInstance(Context context, int type, PoiCallback poiCallback, boolean trimAddress) {
        return type == 0 ? new BaiduGeocoder(context, poiCallback, trimAddress) : new AmapGeocoder(context, poiCallback);
    }

    public void setGeoCallback(GeoCallback geoCallback) {
        this.geoCallback = geoCallback;
    }

    public abstract void geocode(GeocodeRequest request);

    public abstract void reverseGeocode(LatLng location);

    public abstract void release();
}
