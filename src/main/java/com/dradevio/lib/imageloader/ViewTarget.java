package com.dradevio.lib.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A Glide view target of this library; ImageLoader.initTagKey gives all view targets the
 * library's tag id through it.
 */
public abstract class ViewTarget<V extends View> extends com.bumptech.glide.request.target.ViewTarget<V, Drawable> {

    public ViewTarget(V view) {
        super(view);
    }
}
