package com.dradevio.map.baidumap.nav;

public final class R {
    private R() {}

    public static final class id {
        private id() {}
        public static final int button = 2131296631;
        public static final int gone_views = 2131297018;
        public static final int naviui_close = 2131297641;
        public static final int nextload_distance = 2131297649;
        public static final int nextload_name = 2131297650;
        public static final int nextload_time = 2131297651;
        public static final int recycle_view = 2131297926;
        public static final int remainDistance = 2131297944;
        public static final int remainTime = 2131297945;
        public static final int roadname = 2131298004;
        public static final int setting_btn = 2131298104;
        public static final int stop_show = 2131298234;
        public static final int turnIcon = 2131298420;
        public static final int txt1 = 2131298813;
        public static final int txt2 = 2131298814;
    }

    public static final class layout {
        private layout() {}
        public static final int control_itemview = 2131492979;
        public static final int controlwindow = 2131492980;
        public static final int guidepopview = 2131493203;
        public static final int uu_navi_loading = 2131493503;
    }

    public static final class string {
        private string() {}
        public static final int uu_navi_amap_page = 2131821711;
        public static final int uu_navi_baidu_page = 2131821712;
        public static final int uu_navi_trans = 2131821713;
    }
}
