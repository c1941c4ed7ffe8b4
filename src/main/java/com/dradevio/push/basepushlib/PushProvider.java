/*
 * Abstract base for vendor push services. Each subclass wraps one vendor SDK behind register,
 * token and enable/disable calls, and reports an integer platform id. Every subclass uses the
 * Context passed at construction. initWithActivity and createChannels do nothing unless a subclass
 * overrides them.
 */
package com.dradevio.push.basepushlib;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 描述功能：厂商推送服务
 */
public abstract class PushProvider {

    protected Context context;

    public PushProvider(Context context) {
        this.context = context;
    }

    public void initWithActivity(Activity activity) {

    }

    public void createChannels(List<PushChannel> channels) {
    }

    /**
     * 渠道信息
     */
    public abstract int getPlatformId();

    /**
     * 获取推送token
     */
    public abstract String getToken();

    /**
     * 注册推送服务
     */
    public abstract void register(Map<String, String> configMap);

    public abstract void unregister();

    public abstract void enablePush();

    public abstract void disablePush();

}
