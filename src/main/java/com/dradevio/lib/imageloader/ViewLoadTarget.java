package com.dradevio.lib.imageloader;

import android.view.View;

/**
 * A view target loaded through ImageLoader's deprecated overload; subclasses show the drawable.
 */
@Deprecated
public abstract class ViewLoadTarget extends ViewTarget<View> {

    public ViewLoadTarget(View view) {
        super(view);
    }
}
