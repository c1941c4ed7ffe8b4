package com.dradevio.lib.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Told how a load into model ended; returning true keeps Glide from updating the target.
 */
public interface LoadFailListener<T> {
    boolean onLoadFailed(T model, Exception e);

    boolean onResourceReady(T model, Drawable drawable);
}
