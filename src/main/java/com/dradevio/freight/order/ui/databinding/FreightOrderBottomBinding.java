/*
 * Holds the YProfileSlideView child with id opera from the freight_order_bottom layout, whose root
 * is a LinearLayout. The inflate() overloads inflate the layout without attaching it, optionally
 * add the root to parent, and bind the new root. bind() throws naming the opera id if that child
 * is missing.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;
import com.alnodor.ui.slide.YProfileSlideView;

public final class FreightOrderBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final YProfileSlideView operaView;

  private FreightOrderBottomBinding(@NonNull LinearLayout rootLayout,
      @NonNull YProfileSlideView operaView) {
    this.rootLayout = rootLayout;
    this.operaView = operaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FreightOrderBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreightOrderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself, which bind() then
    // casts.
    View root = inflater.inflate(R.layout.freight_order_bottom, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreightOrderBottomBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.opera;
      YProfileSlideView operaView = ViewBindings.findChildViewById(rootView, id);
      if (operaView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new FreightOrderBottomBinding((LinearLayout) rootView, operaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
