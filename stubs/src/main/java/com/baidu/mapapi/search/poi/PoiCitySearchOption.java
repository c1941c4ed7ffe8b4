// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a keyword search within a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city, keyword;
    int pageCapacity = 10, pageNum, scope = 1;
    boolean cityLimit = true;

    public PoiCitySearchOption city(String v) { city = v; return this; }

    public PoiCitySearchOption keyword(String v) { keyword = v; return this; }

    public PoiCitySearchOption pageCapacity(int v) { pageCapacity = v; return this; }

    public PoiCitySearchOption pageNum(int v) { pageNum = v; return this; }

    public PoiCitySearchOption cityLimit(boolean v) { cityLimit = v; return this; }

    public PoiCitySearchOption scope(int v) { scope = v; return this; }
}
