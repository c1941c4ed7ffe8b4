// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a indoor route search (the app ignores it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {}
