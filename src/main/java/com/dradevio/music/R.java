package com.dradevio.music;

public final class R {

    private R() {
    }

    public static final class raw {
        public static final int ding = 2131755009;
        private raw() {

        }
    }
}
