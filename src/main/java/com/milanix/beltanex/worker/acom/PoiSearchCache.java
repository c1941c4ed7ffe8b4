/*
 * Holds map-search filter settings in the poisearch key-value store, saving each one as raw text
 * and decoding it on demand. The list and map getters parse their stored text once and keep the
 * result. They reuse it until the matching setter writes new text and clears the cached copy, so
 * the next read parses again. The regex is not parsed and is reread on every call.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;

import com.milanix.beltanex.lib.util.map.CityFixInfo;
import com.milanix.beltanex.lib.util.map.CityFixParser;
import com.milanix.beltanex.lib.util.map.RouteNameItem;

import java.util.List;
import java.util.Map;

import storage.kv.KvStore;

public class PoiSearchCache extends KvStore {

    private static PoiSearchCache instance;

    private List<RouteNameItem> amapFilterList;

    private String amapRegex;

    private List<RouteNameItem> baiduFilterList;

    private Map<String, CityFixInfo> cityCountyFilterMap;

    private Map<String, CityFixInfo> locationCityFilterMap;

    public PoiSearchCache(Context context) {
        super(context, "poisearch");
    }

    /**
     * Lazily creates one shared instance bound to the application context, so it does not hold on
     * to the activity or service passed in. Instances made with the public constructor keep their
     * own parsed copies, and a setter clears only its own instance's copy.
     */
    public static PoiSearchCache getInstance(Context context) {
        if (instance == null)
            instance = new PoiSearchCache(context.getApplicationContext());
        return instance;
    }

    public List<RouteNameItem> getAmapFilter() {
        if (this.amapFilterList == null) {
            this.amapFilterList = RouteNameItem.parseItems(getString("amapFilter", ""), context);
        }
        return this.amapFilterList;
    }

    public String getAmapRegex() {
        this.amapRegex = getString("amapRegex", "");
        return this.amapRegex;
    }

    public List<RouteNameItem> getBaiduFilter() {
        if (this.baiduFilterList == null) {
            this.baiduFilterList = RouteNameItem.parseItems(getString("baiduFilter", ""), context);
        }
        return this.baiduFilterList;
    }

    public Map<String, CityFixInfo> getCityCountyFilter() {
        if (this.cityCountyFilterMap == null) {
            this.cityCountyFilterMap = CityFixParser.parseCityFixMap(getString("cityCountyFilter", ""));
        }
        return this.cityCountyFilterMap;
    }

    public Map<String, CityFixInfo> getLocationCityFilter() {
        if (this.locationCityFilterMap == null) {
            this.locationCityFilterMap = CityFixParser.parseCityFixMap(getString("locationCityFilter", ""));
        }
        return this.locationCityFilterMap;
    }

    /**
     * Clearing after the write makes the next getAmapFilter parse the new text instead of
     * returning the old list.
     */
    public void setAmapFilter(String value) {
        putString( "amapFilter", value);
        this.amapFilterList = null;
    }

    public void setAmapRegex(String value) {
        this.amapRegex = value;
        putString( "amapRegex", value);
    }

    public void setBaiduFilter(String value) {
        putString( "baiduFilter", value);
        this.baiduFilterList = null;
    }

    public void setCityCountyFilter(String value) {
        putString( "cityCountyFilter", value);
        this.cityCountyFilterMap = null;
    }

    public void setLocationCityFilter(String value) {
        putString( "locationCityFilter", value);
        this.locationCityFilterMap = null;
    }
}
