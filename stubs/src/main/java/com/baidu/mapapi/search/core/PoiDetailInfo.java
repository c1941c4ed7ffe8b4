// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the details of a place.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
    private String tag;

    public String getTag() { return tag; }
}
