/*
 * Glide module that routes GlideUrl loads through OkHttp, using 20-second connect and read
 * timeouts and a RefererInterceptor built from getReferUrl(). If that URL is empty, Glide keeps
 * its default URL loader.
 */
package com.dradevio.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UuAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @NonNull
    private OkHttpClient getOkHttpClient(String url) {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RefererInterceptor(url))
                .build();
    }

    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull Glide glide,
                                   @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
        String url = getReferUrl();
        // The replacement happens only for a non-empty URL, so a subclass returning "" disables
        // the OkHttp loader.
        if (!TextUtils.isEmpty(url)) {
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getOkHttpClient(url)));
        }
    }

    @NonNull
    public String getReferUrl() {
        return "https://app.example";
    }

}
