package com.dradevio.util;

/** The literal split of SplitUtils under another name. */
public final class TextSplitUtils {
    private TextSplitUtils() {
    }

    public static String[] split(String text, String separator) {
        return SplitUtils.split(text, separator);
    }
}
