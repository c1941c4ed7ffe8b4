/*
 * A view binding for the dispatch map screen: it inflates driver_dispatch_map_activity and holds
 * typed references to its app bar, top view and bottom view. Either inflate path ends in bind,
 * which looks each child up by id and throws if any is absent. The private constructor is called
 * only after all three checks pass, so every returned binding has all three fields non-null.
 */
package com.dradevio.driverdispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.driverdispatch.R;
import com.dradevio.driverdispatch.view.DriverDispatchBottomView;
import com.dradevio.driverdispatch.view.DriverDispatchTopView;

import finals.AppBar;

public final class DriverDispatchMapActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBar appBar;

  @NonNull
  public final DriverDispatchBottomView bottomView;

  @NonNull
  public final DriverDispatchTopView topView;

  private DriverDispatchMapActivityBinding(@NonNull LinearLayout rootView, @NonNull AppBar appBar,
      @NonNull DriverDispatchBottomView bottomView, @NonNull DriverDispatchTopView topView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomView = bottomView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverDispatchMapActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverDispatchMapActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent still supplies layout params, then added by
    // hand; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.driver_dispatch_map_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverDispatchMapActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before its lookup, so after a break id names the view that was
    // missing; for example, if app_bar is found but view_bottom is not, the message names
    // view_bottom.
    missingId: {
      id = R.id.app_bar;
      AppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      DriverDispatchBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.view_top;
      DriverDispatchTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view has another type throws
      // ClassCastException here.
      return new DriverDispatchMapActivityBinding((LinearLayout) rootView, appBar, bottomView,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
