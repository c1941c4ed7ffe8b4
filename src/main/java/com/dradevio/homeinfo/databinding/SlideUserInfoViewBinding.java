/*
 * Holds typed references to seven children of the slide_user_info_view layout. inflate puts the
 * layout's views directly into the caller's parent and binds that parent. bind checks each id in
 * order and throws on the first one missing, so a holder it returns never has a null field.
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

import com.dradevio.homeinfo.R;
import com.dradevio.homeinfo.SlideTopHeadView;
import com.dradevio.homeinfo.sub.SlideHonorView;
import com.dradevio.homeinfo.sub.SlideVipView;

public final class SlideUserInfoViewBinding implements ViewBinding {
  /**
   * Same object as the parent passed to inflate when the holder was made there.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View arrowLine;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final SlideTopHeadView headView;

  @NonNull
  public final SlideHonorView honorIcon;

  @NonNull
  public final SlideVipView slideVip;

  @NonNull
  public final ImageView userLevelIcon;

  @NonNull
  public final TextView xunzhangText;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private SlideUserInfoViewBinding(@NonNull View rootView, @NonNull View arrowLine,
      @NonNull TextView driverName, @NonNull SlideTopHeadView headView,
      @NonNull SlideHonorView honorIcon, @NonNull SlideVipView slideVip,
      @NonNull ImageView userLevelIcon, @NonNull TextView xunzhangText) {
    this.rootView = rootView;
    this.arrowLine = arrowLine;
    this.driverName = driverName;
    this.headView = headView;
    this.honorIcon = honorIcon;
    this.slideVip = slideVip;
    this.userLevelIcon = userLevelIcon;
    this.xunzhangText = xunzhangText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Parent must be non-null because it becomes the root; passing null throws with the message
   * "parent" before anything is inflated.
   */
  @NonNull
  public static SlideUserInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.slide_user_info_view, parent);
    return bind(parent);
  }

  /**
   * id is set before each lookup, so after a break out of the labeled block it names the view that
   * was not found. For instance, if honor_icon is missing, arrow_line, driver_name and head
   * resolve, the lookup for honor_icon returns null, and the error names honor_icon without trying
   * slide_vip, user_leval or xunzhang.
   */
  @NonNull
  public static SlideUserInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow_line;
      View arrowLine = ViewBindings.findChildViewById(rootView, id);
      if (arrowLine == null) {
        break missingId;
      }

      id = R.id.driver_name;
      TextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.head;
      SlideTopHeadView headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.id.honor_icon;
      SlideHonorView honorIcon = ViewBindings.findChildViewById(rootView, id);
      if (honorIcon == null) {
        break missingId;
      }

      id = R.id.slide_vip;
      SlideVipView slideVip = ViewBindings.findChildViewById(rootView, id);
      if (slideVip == null) {
        break missingId;
      }

      id = R.id.user_leval;
      ImageView userLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (userLevelIcon == null) {
        break missingId;
      }

      id = R.id.xunzhang;
      TextView xunzhangText = ViewBindings.findChildViewById(rootView, id);
      if (xunzhangText == null) {
        break missingId;
      }

      return new SlideUserInfoViewBinding(rootView, arrowLine, driverName, headView, honorIcon,
          slideVip, userLevelIcon, xunzhangText);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
