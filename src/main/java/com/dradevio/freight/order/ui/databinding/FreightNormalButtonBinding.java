/*
 * Wraps the freight_normal_button layout and its single XLinearLayout child with id back.
 * inflate() adds the layout's views into the non-null parent and binds that parent, so getRoot()
 * is the parent. bind() throws with the id's resource name if the child is absent.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

import finals.XLinearLayout;

import java.util.Objects;

public final class FreightNormalButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final XLinearLayout back;

  private FreightNormalButtonBinding(@NonNull View rootView, @NonNull XLinearLayout back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightNormalButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_normal_button, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightNormalButtonBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.back;
      // The view found under back must be an XLinearLayout, or the assignment fails with
      // ClassCastException.
      XLinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      return new FreightNormalButtonBinding(rootView, back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
