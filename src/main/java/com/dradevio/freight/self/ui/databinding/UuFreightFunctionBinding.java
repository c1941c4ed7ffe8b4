/*
 * Holds the uu_freight_function layout, whose LinearLayout root exposes no child views, so the
 * binding carries only its root. The inflate overloads create the view, optionally add it to a
 * parent and pass it to bind, which wraps it without any id lookups.
 */
package com.dradevio.freight.self.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dradevio.freight.self.ui.R;

public final class UuFreightFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private UuFreightFunctionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UuFreightFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UuFreightFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uu_freight_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UuFreightFunctionBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this null check is the only validation before the
    // LinearLayout cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UuFreightFunctionBinding((LinearLayout) rootView);
  }
}
