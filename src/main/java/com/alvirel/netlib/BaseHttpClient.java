package com.alvirel.netlib;

import com.alvirel.netlib.interceptor.ResponseEvent;

/**
 * The shared legacy client: BaseNetConnection's client, with the request rewriter every request goes through.
 */
public class BaseHttpClient extends BaseNetConnection {

    public BaseHttpClient(android.content.Context context, okhttp3.OkHttpClient httpClient) {
        super(context, httpClient);
    }

    public static void setRequestInterceptor(ResponseEvent event) {
        reportResult(event);
    }
}
