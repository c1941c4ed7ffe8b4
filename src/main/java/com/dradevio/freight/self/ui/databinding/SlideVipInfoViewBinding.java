/*
 * Binds the slide_vip_info_view layout by inflating it straight into a caller-supplied parent and
 * collecting four child views from that parent. Unlike the detached bindings, the parent itself
 * becomes the root, so getRoot returns the container the caller passed in. bind checks each
 * required child in a fixed order, stops at the first one that is absent and reports it by
 * resource name.
 */
package com.dradevio.freight.self.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.self.ui.R;

import java.util.Objects;

public final class SlideVipInfoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final View vipIcon;

  @NonNull
  public final TextView vipName;

  @NonNull
  public final TextView vipTimeout;

  private SlideVipInfoViewBinding(@NonNull View rootView, @NonNull FrameLayout bg,
      @NonNull View vipIcon, @NonNull TextView vipName, @NonNull TextView vipTimeout) {
    this.rootView = rootView;
    this.bg = bg;
    this.vipIcon = vipIcon;
    this.vipName = vipName;
    this.vipTimeout = vipTimeout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideVipInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // This two-argument inflate attaches the inflated views to parent, which is why the next step
    // binds parent rather than a separate root.
    inflater.inflate(R.layout.slide_vip_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SlideVipInfoViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      // Lookups run bg, vip_icon, vip_name, then vip_timeout. If both bg and vip_name were
      // missing, only bg would be named in the exception.
      id = R.id.bg;
      FrameLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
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

      return new SlideVipInfoViewBinding(rootView, bg, vipIcon, vipName, vipTimeout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
