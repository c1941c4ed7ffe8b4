/*
 * Adapts a Glide request listener to a LoadFailListener. It reports the model stored at
 * construction, with its own type T, in place of the untyped model Glide passes. Both events
 * return the callback's boolean to Glide, or false when no callback was given.
 */
package com.dradevio.lib.imageloader.impl;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dradevio.lib.imageloader.LoadFailListener;

public class ModelRequestListener<T> implements RequestListener<Drawable> {

	T model;

	LoadFailListener<T> callback;

	public ModelRequestListener(T model, LoadFailListener<T> callback) {
		this.model = model;
		this.callback = callback;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		if (callback != null) {
			// A true result here goes back to Glide as "handled", so Glide does not pass the
			// failure on to the target.
			return callback.onLoadFailed(this.model, e);
		}
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
		if (callback != null) {
			return callback.onResourceReady(this.model, resource);
		}
		return false;
	}
}
