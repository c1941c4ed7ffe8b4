/*
 * A Glide SimpleTarget for Drawables whose subclasses implement a one-argument onResourceReady;
 * the Glide callback drops the transition and forwards the resource.
 */
package com.dradevio.lib.imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class DrawableTarget extends SimpleTarget<Drawable> {

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        onResourceReady(resource);
    }

    public abstract void onResourceReady(Drawable resource);
}
