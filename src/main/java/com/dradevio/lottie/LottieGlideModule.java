package com.dradevio.lottie;

import android.content.Context;

import androidx.annotation.NonNull;

import annotation.RegisteredModule;

import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.d_2;

import java.io.InputStream;

@RegisteredModule
public class LottieGlideModule extends d_2 {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The decoder accepts every InputStream, so non-Lottie data only fails once decode() runs.
        registry.c(InputStream.class, LottieDrawable.class, new LottieStreamDecoder());
    }
}
