package com.dradevio.lib.imageloader;

/**
 * Options of one ImageLoader.load call: placeholder and error drawables (0 = none). The size,
 * corner radius and cache settings keep their defaults: no override, no rounding, cache used.
 */
public class ImageOptions {
    public boolean useCache = true;
    private int placeholderId;
    private int errorId;
    private int radius;
    private int width;
    private int height;
    private boolean skipMemoryCache;
    private boolean onlyRetrieveFromCache;

    public void setPlaceholder(int resId) {
        placeholderId = resId;
    }

    public void setErrorImage(int resId) {
        errorId = resId;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getRadius() {
        return radius;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }
}
