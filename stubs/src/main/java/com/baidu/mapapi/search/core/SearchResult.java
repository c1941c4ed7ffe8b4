// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the base of every search answer and its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {}

    public SearchResult(ERRORNO error) { this.error = error; }
}
