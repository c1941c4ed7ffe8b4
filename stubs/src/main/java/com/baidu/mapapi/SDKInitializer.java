// Stand-in for the Baidu map SDK's SDKInitializer (not served here): records consent and initialisation.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapsdkplatform.comapi.Initializer;

public final class SDKInitializer {
    private SDKInitializer() {}

    public static void setAgreePrivacy(Context context, boolean agree) { Initializer.agreePrivacy = agree; }

    public static void initialize(Context context) { Initializer.initialized = true; }
}
