package com.dradevio.push.basepushlib;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppPushTheme = 0x7f12000c;

        private style() {
        }
    }
}
