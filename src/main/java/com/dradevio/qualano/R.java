package com.dradevio.qualano;

public final class R {
    private R() {
    }

    public static final class raw {
        private raw() {
        }

        public static final int keep = 2131755013;
    }
}
