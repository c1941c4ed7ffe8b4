package com.dradevio.sharepreference;

import android.content.Context;

import java.io.File;

/**
 * What a JSON-file preferences store asks of its owner: where the file lives, whether a text may be
 * read, and where errors go. The store asks under the names getStorageDir and isValid; owners answer
 * under getConfigFile and isValidKey.
 */
public interface PrefsHandler {
    File getConfigFile(Context context);

    boolean isValidKey(String text);

    void onError(Context context, Throwable e);

    default File getStorageDir(Context context) {
        return getConfigFile(context);
    }

    default boolean isValid(String text) {
        return isValidKey(text);
    }
}
