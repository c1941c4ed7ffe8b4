package com.dradevio.qiyulib;

/**
 * 基本配置信息
 */
public final class QiyuConfig {
    /**
     * 包名定义
     */
    public final static String PACKAGE_NAME = "com.dradevio.qiyulib";
    /**
     * debug 标识定义
     */
    public final static String LOG_TAG = "debug";

    /**
     * debug 模式开关
     */
    public final static boolean DEBUG_ENABLED = true;
}
