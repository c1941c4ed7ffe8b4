/*
 * Gives typed access to the views of the uu_freight_cost layout, which is inflated directly into a
 * required parent container. After inflation the parent is bound as the root. bind fetches the
 * cost, order count, show/hide and time views by id and throws at the first one it cannot find,
 * naming it by resource name.
 */
package com.dradevio.freight.self.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.self.ui.R;

import java.util.Objects;

public final class UuFreightCostBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final View showHide;

  @NonNull
  public final TextView time;

  private UuFreightCostBinding(@NonNull View rootView, @NonNull TextView cost,
      @NonNull TextView orderCount, @NonNull View showHide, @NonNull TextView time) {
    this.rootView = rootView;
    this.cost = cost;
    this.orderCount = orderCount;
    this.showHide = showHide;
    this.time = time;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UuFreightCostBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check fails fast with the message "parent" before inflation, since without a
    // parent there is no root to bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.uu_freight_cost, parent);
    return bind(parent);
  }

  @NonNull
  public static UuFreightCostBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.order_count;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.show_hide;
      // No narrower type is required here, so any View with id show_hide satisfies the lookup.
      View showHide = ViewBindings.findChildViewById(rootView, id);
      if (showHide == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new UuFreightCostBinding(rootView, cost, orderCount, showHide, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as a NullPointerException whose text is "Missing required view
    // with ID: " followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
