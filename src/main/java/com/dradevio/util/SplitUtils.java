package com.dradevio.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class SplitUtils {
    private SplitUtils() {
    }

    /** Splits at each occurrence of the separator taken literally; "" gives an empty array. */
    public static String[] split(String text, String separator) {
        return TextUtils.split(text, Pattern.quote(separator));
    }
}
