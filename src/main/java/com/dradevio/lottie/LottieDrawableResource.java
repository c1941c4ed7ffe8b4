/*
 * Adapts a Lottie drawable to Glide's resource contract, reporting a fixed byte size supplied by
 * the decoder and releasing the composition when Glide recycles the resource.
 */
package com.dradevio.lottie;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

public class LottieDrawableResource extends DrawableResource<LottieDrawable> implements Initializable {

    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int size = 1;

    public LottieDrawableResource(LottieDrawable drawable, int l) {
        super(drawable);
        size = l;
    }

    @NonNull
    @Override
    public Class<LottieDrawable> getResourceClass() {
        return LottieDrawable.class;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void initialize() {

    }

    /**
     * Stopping before clearing the composition ends playback before its animation data is dropped.
     */
    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearComposition();
    }
}
