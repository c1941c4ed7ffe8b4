/*
 * Binds the dispatch_dialog_activity layout, a LinearLayout root holding five custom views:
 * address, map, reward, sure/cancel and title. Both inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and then hand the root to bind. bind resolves each
 * child by ID and builds the binding only when all five are present. The fields are final, so a
 * binding keeps referring to the same view instances it was built with.
 */
package com.dradevio.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.dispatch.R;
import com.dradevio.dispatch.view.AddressView;
import com.dradevio.dispatch.view.DispatchMap;
import com.dradevio.dispatch.view.DispatchRewardView;
import com.dradevio.dispatch.view.SureCancelView;
import com.dradevio.dispatch.view.TitleView;

public final class DispatchDialogActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddressView addressView;

  @NonNull
  public final DispatchMap map;

  @NonNull
  public final DispatchRewardView rewardView;

  @NonNull
  public final SureCancelView sureCancelView;

  @NonNull
  public final TitleView titleView;

  private DispatchDialogActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AddressView addressView, @NonNull DispatchMap map,
      @NonNull DispatchRewardView rewardView, @NonNull SureCancelView sureCancelView,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.map = map;
    this.rewardView = rewardView;
    this.sureCancelView = sureCancelView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchDialogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DispatchDialogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dispatch_dialog_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DispatchDialogActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break out of the labeled block it still
    // holds the ID that failed. The lookups run address, map, reward, sure/cancel, title, and only
    // the first missing one is reported.
    int id;
    missingId: {
      id = R.id.dispatch_address;
      // findChildViewById returns whatever type the assignment asks for, so a view with this ID
      // but a different class throws a ClassCastException here rather than being caught by the
      // null check.
      AddressView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.dispatch_map;
      DispatchMap map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.dispatch_reward;
      DispatchRewardView rewardView = ViewBindings.findChildViewById(rootView, id);
      if (rewardView == null) {
        break missingId;
      }

      id = R.id.dispatch_sure_cancel;
      SureCancelView sureCancelView = ViewBindings.findChildViewById(rootView, id);
      if (sureCancelView == null) {
        break missingId;
      }

      id = R.id.dispatch_title;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // a ClassCastException.
      return new DispatchDialogActivityBinding((LinearLayout) rootView, addressView, map,
          rewardView, sureCancelView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
