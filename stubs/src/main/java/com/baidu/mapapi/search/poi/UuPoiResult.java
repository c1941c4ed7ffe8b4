// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a place-search answer that also carries the
// search key and page it answers, as the replaced backend hands it back.
package com.baidu.mapapi.search.poi;

public class UuPoiResult extends PoiResult {
    private String searchKey = "";
    private int pageIndex;

    public String getSearchKey() { return searchKey; }

    public int getPageIndex() { return pageIndex; }
}
