/*
 * A view binding for the dispatch screen's bottom panel, whose layout is inflated straight into a
 * caller-supplied parent rather than into a root of its own. bind then uses that parent as the
 * root and looks up ten child views by id, in a fixed order, stopping at the first that is absent.
 * Because the private constructor is reached only after all ten checks pass, every public field of
 * a returned binding is non-null.
 */
package com.dradevio.driverdispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.driverdispatch.R;

import java.util.Objects;

public final class ViewDriverDispatchBottomBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; through inflate this is the parent itself, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llDispatchState;

  @NonNull
  public final RelativeLayout llRoot;

  @NonNull
  public final LinearLayout llTimeLimit;

  @NonNull
  public final TextView tvAcceptTask;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvDispatchStateDesc;

  @NonNull
  public final TextView tvExtDesc;

  @NonNull
  public final TextView tvNav;

  @NonNull
  public final TextView tvTimeLimit;

  private ViewDriverDispatchBottomBinding(@NonNull View rootView,
      @NonNull LinearLayout llDispatchState, @NonNull RelativeLayout llRoot,
      @NonNull LinearLayout llTimeLimit, @NonNull TextView tvAcceptTask,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressDetail,
      @NonNull TextView tvDispatchStateDesc, @NonNull TextView tvExtDesc, @NonNull TextView tvNav,
      @NonNull TextView tvTimeLimit) {
    this.rootView = rootView;
    this.llDispatchState = llDispatchState;
    this.llRoot = llRoot;
    this.llTimeLimit = llTimeLimit;
    this.tvAcceptTask = tvAcceptTask;
    this.tvAddress = tvAddress;
    this.tvAddressDetail = tvAddressDetail;
    this.tvDispatchStateDesc = tvDispatchStateDesc;
    this.tvExtDesc = tvExtDesc;
    this.tvNav = tvNav;
    this.tvTimeLimit = tvTimeLimit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDriverDispatchBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException labelled parent, because the next two lines both
    // attach the inflated views to it and bind from it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent; its return value is dropped
    // because bind searches from parent directly.
    inflater.inflate(R.layout.view_driver_dispatch_bottom, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDriverDispatchBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The ten lookups run in field order; if, say, ll_dispatch_state and ll_root exist but
    // ll_time_limit does not, the block breaks with id set to R.id.ll_time_limit and the remaining
    // seven lookups never run.
    missingId: {
      id = R.id.ll_dispatch_state;
      LinearLayout llDispatchState = ViewBindings.findChildViewById(rootView, id);
      if (llDispatchState == null) {
        break missingId;
      }

      id = R.id.ll_root;
      // ll_root is assigned to a RelativeLayout, so the layout must declare that id on a
      // RelativeLayout or subclass, or the generic lookup's result fails with ClassCastException.
      RelativeLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.ll_time_limit;
      LinearLayout llTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (llTimeLimit == null) {
        break missingId;
      }

      id = R.id.tv_accept_task;
      TextView tvAcceptTask = ViewBindings.findChildViewById(rootView, id);
      if (tvAcceptTask == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_detail;
      TextView tvAddressDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDetail == null) {
        break missingId;
      }

      id = R.id.tv_dispatch_state_desc;
      TextView tvDispatchStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDispatchStateDesc == null) {
        break missingId;
      }

      id = R.id.tv_ext_desc;
      TextView tvExtDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvExtDesc == null) {
        break missingId;
      }

      id = R.id.tv_nav;
      TextView tvNav = ViewBindings.findChildViewById(rootView, id);
      if (tvNav == null) {
        break missingId;
      }

      id = R.id.tv_time_limit;
      TextView tvTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLimit == null) {
        break missingId;
      }

      return new ViewDriverDispatchBottomBinding(rootView, llDispatchState, llRoot, llTimeLimit,
          tvAcceptTask, tvAddress, tvAddressDetail, tvDispatchStateDesc, tvExtDesc, tvNav,
          tvTimeLimit);
    }
    // getResourceName turns the numeric id left in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
