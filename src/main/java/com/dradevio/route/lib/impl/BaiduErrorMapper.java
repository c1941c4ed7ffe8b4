package com.dradevio.route.lib.impl;

import com.baidu.mapapi.search.core.SearchResult;
import com.dradevio.finalsmaplibs.MapTypeInfo;

/** Maps a Baidu search error to the map layer's MapTypeInfo (type 1 = success). */
public final class BaiduErrorMapper {

    private BaiduErrorMapper() {
    }

    public static MapTypeInfo fromError(SearchResult.ERRORNO error) {
        if (error == SearchResult.ERRORNO.NO_ERROR) {
            return new MapTypeInfo(1, "");
        }
        if (error == null) {
            return new MapTypeInfo(-1, "未知错误");
        }
        return new MapTypeInfo(-(error.ordinal() + 1), "百度地图错误" + error.name());
    }

    public static MapTypeInfo fromErrorCode(SearchResult.ERRORNO error) {
        return fromError(error);
    }

    public static MapTypeInfo map(SearchResult.ERRORNO error) {
        return fromError(error);
    }
}
