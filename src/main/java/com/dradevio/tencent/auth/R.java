package com.dradevio.tencent.auth;

public final class R {

    public static final class style {
        public static final int act_Translate = 0x7f1202fd;

        private style() {
        }
    }

    private R() {
    }
}
