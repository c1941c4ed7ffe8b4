/*
 * Binds the dispatch_address_view layout, whose root is a LinearLayout, to typed fields for its
 * three text views: distance, first address and second address. Callers either inflate the layout
 * through one of the inflate methods, which both end in bind, or call bind on a view tree they
 * already have. bind looks up each child by ID in a fixed order and throws a NullPointerException
 * naming the first ID it cannot find, so a binding is only built when all three fields can be set.
 */
package com.dradevio.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.dispatch.R;

public final class DispatchAddressViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView firstAddress;

  @NonNull
  public final TextView secondAddress;

  private DispatchAddressViewBinding(@NonNull LinearLayout rootView, @NonNull TextView distance,
      @NonNull TextView firstAddress, @NonNull TextView secondAddress) {
    this.rootView = rootView;
    this.distance = distance;
    this.firstAddress = firstAddress;
    this.secondAddress = secondAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DispatchAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below, so a null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dispatch_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DispatchAddressViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.tv_first_address;
      TextView firstAddress = ViewBindings.findChildViewById(rootView, id);
      if (firstAddress == null) {
        break missingId;
      }

      id = R.id.tv_second_address;
      TextView secondAddress = ViewBindings.findChildViewById(rootView, id);
      if (secondAddress == null) {
        break missingId;
      }

      return new DispatchAddressViewBinding((LinearLayout) rootView, distance, firstAddress,
          secondAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
