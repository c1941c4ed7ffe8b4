package com.normevia.contact;

public final class R {
 private R() {}

 public static final class color {
  private color() {}

  public static final int contact_bottom_line = 2131100223;

  public static final int contact_item_pressed = 2131100224;

  public static final int contact_line = 2131100225;

  public static final int darkgray = 2131100229;

  public static final int darksetgray = 2131100230;
 }

 public static final class drawable {
  private drawable() {}

  public static final int address_edit_bg = 2131230812;

  public static final int adress_icon_user = 2131230813;

  public static final int adress_select_search = 2131230814;

  public static final int bottom_line = 2131230930;

  public static final int btn_invite_bg = 2131230943;

  public static final int contact_item_selector = 2131230968;

  public static final int head_selector = 2131231353;

  public static final int ic_launcher = 2131231380;

  public static final int img_back = 2131231802;

  public static final int lib_contact_icon_head = 2131231853;

  public static final int lib_contact_icon_normal = 2131231854;

  public static final int lib_contact_icon_selected = 2131231855;

  public static final int round_bg = 2131232280;

  public static final int round_bg_pressed = 2131232281;

  public static final int round_bg_selector = 2131232282;

  public static final int translate_shadow = 2131232557;
 }

 public static final class id {
  private id() {}

  public static final int addressbook_back = 2131296387;

  public static final int cancel = 2131296645;

  public static final int dialog = 2131296776;

  public static final int f_search = 2131296939;

  public static final int invite = 2131297195;

  public static final int invite_num = 2131297196;

  public static final int left_search_icon = 2131297359;

  public static final int listview = 2131297384;

  public static final int ly_invite = 2131297522;

  public static final int plentyinvite = 2131297829;

  public static final int search_list = 2131298063;

  public static final int selectAll = 2131298075;

  public static final int selectContact = 2131298076;

  public static final int sidebar = 2131298134;

  public static final int title = 2131298341;

  public static final int tv_lv_item_name = 2131298592;

  public static final int tv_lv_item_num = 2131298593;

  public static final int tv_lv_item_tag = 2131298594;

  public static final int view_head = 2131298931;

  public static final int view_invite = 2131298933;

  public static final int view_invited = 2131298934;
 }

 public static final class layout {
  private layout() {}

  public static final int addressbook_activity = 2131492970;

  public static final int adressbook_content = 2131492971;

  public static final int list_item = 2131493316;

  public static final int no_contacts = 2131493361;

  public static final int shareaddressbook_activity = 2131493436;

  public static final int sharelist_item = 2131493437;
 }

 public static final class dimen {
  private dimen() {}

  public static final int index_txt_size = 2131165805;
 }
}
