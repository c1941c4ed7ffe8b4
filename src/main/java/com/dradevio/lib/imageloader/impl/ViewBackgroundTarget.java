/*
 * Shows Glide load events as a view's background: the placeholder when loading starts, the error
 * drawable on failure and the resource when ready. A null placeholder or error drawable leaves the
 * current background in place, but the ready resource is always applied.
 */
package com.dradevio.lib.imageloader.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradevio.lib.imageloader.DrawableTarget;

public class ViewBackgroundTarget extends DrawableTarget {

	View view;

	public ViewBackgroundTarget(View view) {
		this.view = view;
	}

	@Override
	public void onLoadFailed(@Nullable Drawable errorDrawable) {
		if (view != null && errorDrawable != null) {
			view.setBackground(errorDrawable);
		}
	}

	@Override
	public void onLoadStarted(@Nullable Drawable placeholder) {
		if (view != null && placeholder != null) {
			view.setBackground(placeholder);
		}
	}

	@Override
	public void onResourceReady(Drawable resource) {
		if (view != null) {
			view.setBackground(resource);
		}
	}
}
