// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): a search answer the app ignores.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {}
