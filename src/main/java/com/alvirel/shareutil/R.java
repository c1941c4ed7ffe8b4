package com.alvirel.shareutil;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int share_icon = 2131232479;
        public static final int umeng_socialize_back_icon = 2131232621;
        public static final int umeng_socialize_btn_bg = 2131232622;
        public static final int umeng_socialize_copy = 2131232623;
        public static final int umeng_socialize_copyurl = 2131232624;
        public static final int umeng_socialize_delete = 2131232625;
        public static final int umeng_socialize_edit_bg = 2131232626;
        public static final int umeng_socialize_fav = 2131232627;
        public static final int umeng_socialize_menu_default = 2131232628;
        public static final int umeng_socialize_more = 2131232629;
        public static final int umeng_socialize_qq = 2131232630;
        public static final int umeng_socialize_qzone = 2131232631;
        public static final int umeng_socialize_share_music = 2131232632;
        public static final int umeng_socialize_share_video = 2131232633;
        public static final int umeng_socialize_share_web = 2131232634;
        public static final int umeng_socialize_sina = 2131232635;
        public static final int umeng_socialize_wechat = 2131232636;
        public static final int umeng_socialize_wxcircle = 2131232637;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131297841;
        public static final int root = 2131298005;
        public static final int socialize_image_view = 2131298167;
        public static final int socialize_text_view = 2131298168;
        public static final int umeng_back = 2131298858;
        public static final int umeng_del = 2131298859;
        public static final int umeng_image_edge = 2131298860;
        public static final int umeng_share_btn = 2131298861;
        public static final int umeng_share_icon = 2131298862;
        public static final int umeng_socialize_follow = 2131298863;
        public static final int umeng_socialize_follow_check = 2131298864;
        public static final int umeng_socialize_share_bottom_area = 2131298865;
        public static final int umeng_socialize_share_edittext = 2131298866;
        public static final int umeng_socialize_share_titlebar = 2131298867;
        public static final int umeng_socialize_share_word_num = 2131298868;
        public static final int umeng_socialize_titlebar = 2131298869;
        public static final int umeng_title = 2131298870;
        public static final int umeng_web_title = 2131298871;
        public static final int webView = 2131299085;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131493453;
        public static final int umeng_socialize_oauth_dialog = 2131493485;
        public static final int umeng_socialize_share = 2131493486;

        private layout() {
        }
    }

    public static final class string {
        public static final int umeng_socialize_sharetodouban = 2131821694;
        public static final int umeng_socialize_sharetolinkin = 2131821695;
        public static final int umeng_socialize_sharetorenren = 2131821696;
        public static final int umeng_socialize_sharetosina = 2131821697;
        public static final int umeng_socialize_sharetotencent = 2131821698;
        public static final int umeng_socialize_sharetotwitter = 2131821699;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131886603;
        public static final int umeng_socialize_popup_dialog = 2131887015;

        private style() {
        }
    }

    public static final class xml {
        public static final int uu_filepaths = 2132017161;

        private xml() {
        }
    }
}
