/*
 * Wraps a Glide RequestManager obtained for a Context, Activity or Fragment through the static
 * with() methods. Each load overload builds a Drawable request for any model object. It attaches a
 * ModelRequestListener only when a LoadFailListener is given, applies ImageOptions, and sends the
 * result into its target. That target is a plain view wrapped in ViewBackgroundTarget, an
 * ImageView, a ViewLoadTarget, a Target2 or a DrawableTarget. When no RequestManager could be
 * obtained, loads do nothing except report a NullPointerException to the fail listener. start,
 * stop and destroy forward lifecycle calls to the manager.
 */
package com.dradevio.lib.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dradevio.lib.imageloader.ViewTarget;
import com.dradevio.lib.imageloader.impl.ModelRequestListener;
import com.dradevio.lib.imageloader.impl.ViewBackgroundTarget;

public class ImageLoader {
    /**
     * Stays null when Glide.with throws or the activity is already finishing; every public method
     * checks it before use.
     */
    private RequestManager requestManager;

    private ImageLoader(Context context) {
        try {
            requestManager = Glide.with(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private ImageLoader(Activity activity) {
        try {
            // A finishing activity gets no manager, so later loads fall through to the
            // fail-listener branch.
            if (!activity.isFinishing()) {
                requestManager = Glide.with(activity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private ImageLoader(Fragment fragment) {
        try {
            requestManager = Glide.with(fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new wrapper and looks up the manager again; nothing is cached between
     * calls.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(activity);
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(fragment);
    }

    /**
     * Touches no instance state, so it can run before any with() call; it hands R.id.uu_image_tag
     * to ViewTarget.setTagId.
     */
    public static void initTagKey(){
        ViewTarget.setTagId(R.id.uu_image_tag);
    }

    /**
     * Does nothing when no manager exists.
     */
    public void clear(View view) {
        if (requestManager != null) {
            requestManager.clear(view);
        }
    }

    /**
     * Shorter overloads pass null options and a null listener, so the request uses Glide's
     * defaults and failures are not reported.
     */
    public void load(View view, Object object) {
        load(view, object, null);
    }

    public void load(View view, Object object, ImageOptions options) {
        load(view, object, options, null);
    }

    public void load(View view, Object object, ImageOptions options,
                     LoadFailListener<View> failListener) {
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = this.requestManager.load(object);
            if (failListener != null) {
                // The listener is only attached when a caller wants failures; without one, errors
                // reach only Glide and the target.
                builder.listener(new ModelRequestListener<>(view, failListener));
            }
            applyOptions(builder, options);
            // Plain views are not ImageViews, so they are wrapped in ViewBackgroundTarget to
            // receive the Drawable.
            builder.into(new ViewBackgroundTarget(view));
        } else if (failListener != null) {
            failListener.onLoadFailed(view, new NullPointerException("初始化失败"));
        }
    }

    public void load(ImageView imageView, Object object) {
        load(imageView, object, null);
    }

    public void load(ImageView imageView, Object object, ImageOptions options) {
        // The cast picks this overload, since a bare null would also fit the View overload with
        // LoadFailListener<View> and the call would be ambiguous.
        load(imageView, object, options, (LoadFailListener<ImageView>) null);
    }

    public void load(ImageView imageView, Object object, ImageOptions options,
                     LoadFailListener<ImageView> failListener) {
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = this.requestManager.load(object);
            if (failListener != null) {
                builder.listener(new ModelRequestListener<>(imageView, failListener));
            }
            applyOptions(builder, options);
            builder.into(imageView);
        } else if (failListener != null) {
            failListener.onLoadFailed(imageView, new NullPointerException("初始化失败"));
        }
    }

    /**
     * Works like the other overloads but delivers straight into the given ViewLoadTarget.
     */
    @Deprecated
    public void load(ViewLoadTarget viewTarget, Object object, ImageOptions options,
                     LoadFailListener<ViewLoadTarget> failListener) {
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = this.requestManager.load(object);
            if (failListener != null) {
                builder.listener(new ModelRequestListener<>(viewTarget, failListener));
            }
            applyOptions(builder, options);
            builder.into(viewTarget);
        } else if (failListener != null) {
            failListener.onLoadFailed(viewTarget, new NullPointerException("初始化失败"));
        }
    }

    public void load(Target2 target2, Object object) {
        load(target2, object, null);
    }

    public void load(Target2 target2, Object object, ImageOptions options) {
        load(target2, object, options, null);
    }

    public void load(Target2 target2, Object object, ImageOptions options,
                     LoadFailListener<Target2> failListener) {
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = this.requestManager.load(object);
            if (failListener != null) {
                builder.listener(new ModelRequestListener<>(target2, failListener));
            }
            applyOptions(builder, options);
            builder.into(target2);
        } else if (failListener != null) {
            failListener.onLoadFailed(target2, new NullPointerException("初始化失败"));
        }
    }

    public void load(DrawableTarget target, Object object) {
        load(target, object, null);
    }

    public void load(DrawableTarget target, Object object, ImageOptions options) {
        load(target, object, options, null);
    }

    public void load(DrawableTarget target, Object object, ImageOptions options,
                     LoadFailListener<DrawableTarget> failListener) {
        if (requestManager != null) {
            RequestBuilder<Drawable> builder = this.requestManager.load(object);
            if (failListener != null) {
                builder.listener(new ModelRequestListener<>(target, failListener));
            }
            applyOptions(builder, options);
            builder.into(target);
        } else if (failListener != null) {
            failListener.onLoadFailed(target, new NullPointerException("初始化失败"));
        }
    }

    /**
     * These map to the manager's lifecycle methods for callers that drive them by hand; each is
     * skipped when no manager exists.
     */
    public void destroy() {
        if (requestManager != null) {
            requestManager.onDestroy();
        }
    }

    public void start() {
        if (requestManager != null) {
            requestManager.onStart();
        }
    }

    public void stop() {
        if (requestManager != null) {
            requestManager.onStop();
        }
    }

    /**
     * Null options leave the builder untouched, so Glide's defaults apply.
     */
    private void applyOptions(RequestBuilder<Drawable> builder, ImageOptions options) {
        if (options != null) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            // The memory-cache setting made here is replaced by the isSkipMemoryCache value set
            // below, so only the disk strategy from this branch lasts.
            if (!options.useCache) {
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                requestOptions.skipMemoryCache(true);
            }
            // A resource id of 0 means "not set" for both the error and the placeholder image.
            if (options.getErrorId() != 0) {
                requestOptions.error(options.getErrorId());
            }
            if (options.getPlaceholderId() != 0) {
                requestOptions.placeholder(options.getPlaceholderId());
            }
            // A radius of 0 or less adds no corner transform.
            if (options.getRadius() > 0) {
                requestOptions.transform(new RoundedCorners(options.getRadius()));
            }
            // Both sides must be non-zero to force a size; e.g. 200x0 leaves Glide to size the
            // image from its target.
            if (options.getWidth() != 0 && options.getHeight() != 0) {
                requestOptions.override(options.getWidth(), options.getHeight());
            }
            requestOptions.skipMemoryCache(options.isSkipMemoryCache());
            requestOptions.onlyRetrieveFromCache(options.isOnlyRetrieveFromCache());
            // The collected options are merged into the request only at this point, after every
            // flag has been set.
            builder.apply(requestOptions);
        }
    }

    /**
     * Loads the model into Glide's caches with no target, so a later load of the same model can be
     * served from cache; any exception is printed and swallowed.
     */
    public void preload2(Object object) {
        try {
            if (requestManager != null) {
                requestManager
                        .load(object)
                        .preload();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
