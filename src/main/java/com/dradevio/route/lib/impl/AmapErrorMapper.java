package com.dradevio.route.lib.impl;

import com.dradevio.finalsmaplibs.MapTypeInfo;

/** Maps an AMap search result code (1000 = success) to the map layer's MapTypeInfo (type 1 = success). */
public final class AmapErrorMapper {

    private AmapErrorMapper() {
    }

    public static MapTypeInfo fromCode(int code) {
        if (code == 1000) {
            return new MapTypeInfo(1, "");
        }
        return new MapTypeInfo(code, "高德地图错误" + code);
    }

    public static MapTypeInfo fromErrorCode(int code) {
        return fromCode(code);
    }

    public static MapTypeInfo map(int code) {
        return fromCode(code);
    }
}
