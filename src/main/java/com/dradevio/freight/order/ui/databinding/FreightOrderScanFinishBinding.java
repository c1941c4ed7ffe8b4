package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

/**
 * Handles for freight_order_scan_finish: its views are added straight into the inflate parent.
 */
public final class FreightOrderScanFinishBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FreightOrderScanFinishBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightOrderScanFinishBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.freight_order_scan_finish, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightOrderScanFinishBinding bind(@NonNull View rootView) {
    return new FreightOrderScanFinishBinding(rootView);
  }
}
