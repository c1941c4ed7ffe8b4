package com.dradevio.amapmini;

/**
 * 地图工具类
 */

public final class AmapMiniUtil {

    /**
     * 构造函数
     */
    private AmapMiniUtil() {
    }
}
