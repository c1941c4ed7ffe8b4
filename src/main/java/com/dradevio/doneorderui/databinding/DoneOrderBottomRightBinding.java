/*
 * Binds the done_order_bottom_right layout, a LinearLayout root with one right-hand text view.
 * Both inflate overloads inflate without attaching, optionally add the root to a parent, and
 * finish in bind. bind can also be called on a tree that is already inflated.
 */
package com.dradevio.doneorderui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.doneorderui.R;

public final class DoneOrderBottomRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rightText;

  private DoneOrderBottomRightBinding(@NonNull LinearLayout rootView, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneOrderBottomRightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoneOrderBottomRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.done_order_bottom_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoneOrderBottomRightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // bind must be given the layout's own root, because it is cast to LinearLayout here; passing
      // a parent of another type throws a ClassCastException.
      return new DoneOrderBottomRightBinding((LinearLayout) rootView, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
