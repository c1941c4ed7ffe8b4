/*
 * Shows a loaded drawable in the wrapped ImageView. An animated GifDrawable gets the stored loop
 * count, is set and then started; any other drawable is just set.
 */
package com.dradevio.lib.imageloader.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dradevio.lib.imageloader.DrawableTarget;

public class ImageViewTarget extends DrawableTarget {

	ImageView imageView;

	public ImageViewTarget(ImageView view, int loopCount) {
		this.imageView = view;
		this.loopCount = loopCount;
	}

	/**
	 * The field initializer runs before the constructor body, so the value passed to the
	 * constructor replaces this 0.
	 */
	int loopCount = 0;

	@Override
	public void onResourceReady(Drawable resource) {
		if (resource instanceof GifDrawable) {
			GifDrawable gifDrawable = (GifDrawable) resource;
			gifDrawable.setLoopCount(loopCount);
			imageView.setImageDrawable(gifDrawable);
			gifDrawable.start();
		} else {
			imageView.setImageDrawable(resource);
		}
	}

}
