package com.dradevio.roadanim;

public final class R {
    private R() {}

    public static final class attr {
        public static final int uu_road_color = 0x7f04047b;

        private attr() {}
    }

    public static final class styleable {
        public static final int RoadView_uu_road_color = 0;
        public static final int[] RoadView =
                new int[] { attr.uu_road_color };

        private styleable() {}
    }
}
