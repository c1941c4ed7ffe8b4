package com.dradevio.utils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the given URL as the Referer header of every request.
 */
public class RefererInterceptor implements Interceptor {
    private final String referer;

    public RefererInterceptor(String referer) {
        this.referer = referer;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Referer", referer).build());
    }
}
