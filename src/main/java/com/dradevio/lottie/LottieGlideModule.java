/*
 * Registers the stream decoder with Glide so InputStream sources can decode to Lottie drawables.
 * Using append places it after any decoders already registered for that pairing.
 */
package com.dradevio.lottie;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;

import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

@GlideModule
public class LottieGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(InputStream.class, LottieDrawable.class, new LottieStreamDecoder());
    }
}
