/*
 * Abstract base for a location source. A subclass implements starting and stopping, locating,
 * options, callbacks, foreground mode and cleanup, while the base only keeps the context and
 * listener passed to the constructor. Results reach callers in two ways: through that one
 * listener, and through callbacks that the subclass manages with addCallback and removeCallback.
 */
package com.dradevio.nav;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

/**
 * 抽象基类，定义了定位服务的基本行为和定位监听器接口。<br>
 * 该类提供了与定位相关的基础功能，包括定位的启动、停止、设置选项以及定位结果的回调等。
 */
public abstract class LocationProvider {

    // 定义内部接口，用于定位监听
    @FunctionalInterface
    public interface LocationListener {
        /**
         * This is the only abstract method, so a lambda can serve as the listener.
         */
        void onLocation(NavLocation location);
    }

    // 定义回调接口，用于定位结果的传递
    public interface LocationCallback {
        void onResult(NavLocation location);
    }

    /**
     * Protected, so subclasses can replace it. It has no setter here, and it is null if null was
     * passed in.
     */
    protected LocationListener listener;

    protected Context context;

    public LocationProvider(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 添加定位回调
     */
    public abstract void addCallback(LocationCallback callback);

    /**
     * 销毁定位服务，释放资源
     */
    public abstract void destroy();

    /**
     * 启用前台服务以支持定位
     */
    public abstract void enableForeground(int notificationId, Notification notification);

    /**
     * 获取最近一次的定位结果
     *
     * @return NavLocation 返回最近的定位信息
     */
    public abstract NavLocation getLastLocation();

    /**
     * 获取当前定位监听器
     *
     * @return LocationListener 返回当前设置的定位监听器
     */
    public LocationListener getListener() {
        return listener;
    }

    /**
     * 检查定位服务是否正在运行
     *
     * @return boolean 如果定位服务正在运行，则返回true，否则返回false
     */
    public abstract boolean isRunning();

    /**
     * 释放定位资源
     */
    public abstract void release();

    /**
     * 移除定位回调
     *
     * @param callback 要移除的定位回调
     */
    public abstract void removeCallback(LocationCallback callback);

    /**
     * 设置定位选项
     *
     * @param option 定位选项，包括定位模式、超时时间等
     */
    public abstract void setOption(LocationOption option);

    /**
     * 启动定位服务
     */
    public abstract void start();

    /**
     * 开始定位
     */
    public abstract void startLocating();

    /**
     * 停止定位服务
     */
    public abstract void stop();

    /**
     * 停止定位
     */
    public abstract void stopLocating();

    /**
     * 非空检查
     *
     * @param str 待检查的字符串
     * @return 非空的字符串
     */
    public static String nonEmpty(String str) {
        // Maps both null and "" to "", so callers never get null; for example, nonEmpty(null)
        // returns "".
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
