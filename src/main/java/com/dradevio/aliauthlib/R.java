package com.dradevio.aliauthlib;

public final class R {
    private R() {
        // 防止实例化
    }

    public final static class style {

        private style() {
        }

        public static final int act_Translate = 2131886845;
    }
}
