package com.alvirel.view;

/**
 * The label a time wheel shows for "now" (the first item of today's first hour).
 */
final class NowLabel {
    private NowLabel() {
    }

    /** The same label for every date style. */
    static String of(int dateStyle) {
        return "现在";
    }
}
