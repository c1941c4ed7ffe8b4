package com.dradevio.kuangshi;

public final class R {

    private R() {
        // 禁止初始化
    }

    public static final class style {

        private style() {
            // 禁止初始化
        }

        public static final int act_Translate = 2131886845;
    }
}
