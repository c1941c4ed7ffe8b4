// Stand-in for the Baidu map SDK search (com.baidu.mapapi.search, not served here): the input suggestion search; field a holds the search backend, which the app replaces by
// reflection.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
    private Object a;

    private SuggestionSearch() {}

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void destroy() {}
}
