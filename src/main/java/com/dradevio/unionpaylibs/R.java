package com.dradevio.unionpaylibs;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f110056;

        private string() {
        }
    }

    public static final class style {
        public static final int UPPay = 0x7f12023f;

        private style() {
        }
    }
}
