/*
 * Exposes the slide_top_item_view layout as a LinearLayout root plus an ImageView with ID fun_icon
 * and a TextView with ID text. A tree comes either from one of the inflate overloads or from the
 * caller. bind checks both IDs before building the object, so a layout missing either view fails
 * right at binding.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;

public final class SlideTopItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView funIcon;

  @NonNull
  public final TextView text;

  private SlideTopItemViewBinding(@NonNull LinearLayout root, @NonNull ImageView funIcon,
      @NonNull TextView text) {
    this.root = root;
    this.funIcon = funIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SlideTopItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideTopItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while attach stays false gives the root layout params suited
    // to that parent without adding it yet. The addView below does the attaching.
    View root = inflater.inflate(R.layout.slide_top_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideTopItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fun_icon;
      ImageView funIcon = ViewBindings.findChildViewById(rootView, id);
      if (funIcon == null) {
        break missingId;
      }

      // Reached only after fun_icon was found, so a missing text is reported under its own ID.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SlideTopItemViewBinding((LinearLayout) rootView, funIcon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
