// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private int currentPageNum;

    public PoiResult() {}

    public PoiResult(ERRORNO error) { super(error); }

    public List<PoiInfo> getAllPoi() { return allPoi; }

    public int getCurrentPageNum() { return currentPageNum; }
}
