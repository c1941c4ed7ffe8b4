package com.dradevio.map.maplibs;

public final class R {

    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int finals_map_zoom_padding = 2131165734;
    }
}
