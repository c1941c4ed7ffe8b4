/*
 * Holds typed references to four views of the slide_vip_info_view layout: a FrameLayout, a plain
 * View and two TextViews. inflate adds the layout into a required parent and binds that parent.
 * bind looks up bg, vip_icon, vip_name and vip_timeout in that order and throws on the first one
 * absent.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;

public final class SlideVipInfoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bgLayout;

  /**
   * Typed only as View, so callers must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View vipIcon;

  @NonNull
  public final TextView vipName;

  @NonNull
  public final TextView vipTimeout;

  private SlideVipInfoViewBinding(@NonNull View rootView, @NonNull FrameLayout bgLayout,
      @NonNull View vipIcon, @NonNull TextView vipName, @NonNull TextView vipTimeout) {
    this.rootView = rootView;
    this.bgLayout = bgLayout;
    this.vipIcon = vipIcon;
    this.vipName = vipName;
    this.vipTimeout = vipTimeout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent throws with the message "parent" before anything is inflated; otherwise the
   * parent becomes the root.
   */
  @NonNull
  public static SlideVipInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.slide_vip_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SlideVipInfoViewBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still set to the lookup that failed; reaching the
    // return means all four views were found.
    missingId: {
      id = R.id.bg;
      FrameLayout bgLayout = ViewBindings.findChildViewById(rootView, id);
      if (bgLayout == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      View vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vip_name;
      TextView vipName = ViewBindings.findChildViewById(rootView, id);
      if (vipName == null) {
        break missingId;
      }

      id = R.id.vip_timeout;
      TextView vipTimeout = ViewBindings.findChildViewById(rootView, id);
      if (vipTimeout == null) {
        break missingId;
      }

      return new SlideVipInfoViewBinding(rootView, bgLayout, vipIcon, vipName, vipTimeout);
    }
    // Builds the message from the missing id's resource name. For example, if bg and vip_icon were
    // found but vip_name was not, the message names vip_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
