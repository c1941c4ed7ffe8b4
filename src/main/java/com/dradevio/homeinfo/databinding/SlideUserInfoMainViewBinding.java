/*
 * Wraps the views of the slide_user_info_main_view layout in a typed holder, so callers reach each
 * child through a final field instead of looking it up by id. inflate adds the layout's top-level
 * views straight into a parent the caller supplies and then binds that parent. bind can also be
 * called on a view tree that already exists. bind resolves twelve ids in a fixed order and either
 * returns a holder with every field set or throws an exception naming the first id it could not
 * find. The holder points at views inside the tree and keeps no other state.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.milanix.beltanex.worker.view.ObserverScrollView;
import com.dradevio.homeinfo.R;
import com.dradevio.homeinfo.SlideTopView;
import com.dradevio.homeinfo.SlideUserInfoView;
import com.dradevio.homeinfo.more.SlideAdView;
import com.dradevio.homeinfo.more.SlideTopMainView;
import com.dradevio.homeinfo.more.SlideTopMoreList;
import com.dradevio.homeinfo.sub.SlideUPointView;
import com.dradevio.homeinfo.sub.SlideVipInfoView;
import com.dradevio.viewlib.RadioFrameLayout;

import finals.view.FSwipeRefreshLayout;

public final class SlideUserInfoMainViewBinding implements ViewBinding {
  /**
   * The view passed to bind; when the holder comes from inflate, this is the caller's parent, not
   * a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SlideAdView adView;

  @NonNull
  public final RadioFrameLayout bottomAdLayout;

  @NonNull
  public final SlideTopMainView topMainView;

  @NonNull
  public final FSwipeRefreshLayout selfInfoRefresh;

  @NonNull
  public final TextView kfText;

  @NonNull
  public final ImageView mainTopBg;

  @NonNull
  public final SlideTopMoreList moreList;

  @NonNull
  public final ObserverScrollView selfInfoScroll;

  @NonNull
  public final SlideTopView topSwitchView;

  @NonNull
  public final SlideUPointView uPointView;

  @NonNull
  public final SlideUserInfoView userHeadInfoView;

  @NonNull
  public final SlideVipInfoView vipTipsView;

  /**
   * Private, so a holder only comes from bind, which has already checked that none of these views
   * is null.
   */
  private SlideUserInfoMainViewBinding(@NonNull View rootView, @NonNull SlideAdView adView,
      @NonNull RadioFrameLayout bottomAdLayout, @NonNull SlideTopMainView topMainView,
      @NonNull FSwipeRefreshLayout selfInfoRefresh, @NonNull TextView kfText,
      @NonNull ImageView mainTopBg, @NonNull SlideTopMoreList moreList,
      @NonNull ObserverScrollView selfInfoScroll, @NonNull SlideTopView topSwitchView,
      @NonNull SlideUPointView uPointView, @NonNull SlideUserInfoView userHeadInfoView,
      @NonNull SlideVipInfoView vipTipsView) {
    this.rootView = rootView;
    this.adView = adView;
    this.bottomAdLayout = bottomAdLayout;
    this.topMainView = topMainView;
    this.selfInfoRefresh = selfInfoRefresh;
    this.kfText = kfText;
    this.mainTopBg = mainTopBg;
    this.moreList = moreList;
    this.selfInfoScroll = selfInfoScroll;
    this.topSwitchView = topSwitchView;
    this.uPointView = uPointView;
    this.userHeadInfoView = userHeadInfoView;
    this.vipTipsView = vipTipsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views go directly into parent, so parent is required and becomes the root. A null
   * parent fails here with an exception whose message is just "parent", before anything is
   * inflated.
   */
  @NonNull
  public static SlideUserInfoMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the view it returns is parent itself and is
    // not needed; bind then searches parent for the ids.
    inflater.inflate(R.layout.slide_user_info_main_view, parent);
    return bind(parent);
  }

  /**
   * Each step stores its id in id before searching. When a lookup returns null, the break leaves
   * the labeled block and id still holds the id that failed, and no later id is looked up.
   * Example: if current is absent, ad and bottom_ad are found, the lookup for current returns
   * null, and the message names current.
   */
  @NonNull
  public static SlideUserInfoMainViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad;
      SlideAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottom_ad;
      RadioFrameLayout bottomAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdLayout == null) {
        break missingId;
      }

      id = R.id.current;
      SlideTopMainView topMainView = ViewBindings.findChildViewById(rootView, id);
      if (topMainView == null) {
        break missingId;
      }

      id = R.id.fsl_self_info;
      FSwipeRefreshLayout selfInfoRefresh = ViewBindings.findChildViewById(rootView, id);
      if (selfInfoRefresh == null) {
        break missingId;
      }

      id = R.id.kf;
      TextView kfText = ViewBindings.findChildViewById(rootView, id);
      if (kfText == null) {
        break missingId;
      }

      id = R.id.main_top_bg;
      ImageView mainTopBg = ViewBindings.findChildViewById(rootView, id);
      if (mainTopBg == null) {
        break missingId;
      }

      id = R.id.more_list;
      SlideTopMoreList moreList = ViewBindings.findChildViewById(rootView, id);
      if (moreList == null) {
        break missingId;
      }

      id = R.id.sv_self_info;
      ObserverScrollView selfInfoScroll = ViewBindings.findChildViewById(rootView, id);
      if (selfInfoScroll == null) {
        break missingId;
      }

      id = R.id.top_switch;
      SlideTopView topSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (topSwitchView == null) {
        break missingId;
      }

      id = R.id.u_point;
      SlideUPointView uPointView = ViewBindings.findChildViewById(rootView, id);
      if (uPointView == null) {
        break missingId;
      }

      id = R.id.user_head_info;
      SlideUserInfoView userHeadInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userHeadInfoView == null) {
        break missingId;
      }

      id = R.id.vip_tips;
      SlideVipInfoView vipTipsView = ViewBindings.findChildViewById(rootView, id);
      if (vipTipsView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed, so every field of the holder is non-null.
      return new SlideUserInfoMainViewBinding(rootView, adView, bottomAdLayout, topMainView,
          selfInfoRefresh, kfText, mainTopBg, moreList, selfInfoScroll, topSwitchView, uPointView,
          userHeadInfoView, vipTipsView);
    }
    // Turns the failing numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
