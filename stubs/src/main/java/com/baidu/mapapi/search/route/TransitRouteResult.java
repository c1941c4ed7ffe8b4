// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the answer to a transit route search (the app ignores it).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {}
