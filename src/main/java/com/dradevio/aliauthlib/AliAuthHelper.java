/*
 * Static wrapper over the RPVerify SDK. initSdk initialises it with the application context.
 * startVerify launches verification through an AuthResultListener that adapts the AuthCallback.
 * release clears the biometrics runtime's static event listener.
 */
package com.dradevio.aliauthlib;

import android.content.Context;

import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.realidentity.RPVerify;
import com.dradevio.aliauthlib.impl.AuthResultListener;

/**
 * 阿里SDK认证
 *
 */
class AliAuthHelper {
    /**
     * 初始化阿里SDK
     */
    public static void initSdk(Context context){
        RPVerify.init(context.getApplicationContext());
    }

    /**
     * 释放资源
     */
    public static void release(){
        // 置空阿里SDK的事件监听
        ALBiometricsRuntime.mALBiometricsEventListener = null;
    }

    /**
     * 调起页面
     */
    public static void startVerify(Context context, String token, AuthCallback authCallback){
        // 开始认证
        RPVerify.start(context, token, new AuthResultListener(authCallback));
    }
}
