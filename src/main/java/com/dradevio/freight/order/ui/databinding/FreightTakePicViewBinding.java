package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

/**
 * Handles for freight_take_pic_view: its views are added straight into the inflate parent.
 */
public final class FreightTakePicViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FreightTakePicViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightTakePicViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.freight_take_pic_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightTakePicViewBinding bind(@NonNull View rootView) {
    return new FreightTakePicViewBinding(rootView);
  }
}
