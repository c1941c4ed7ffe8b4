/*
 * Binds the slide_top_current_view layout, holding its LinearLayout root, a SlideTopItemView found
 * by ID content and a TextView found by ID title. Inflation and binding are split, so a tree
 * inflated elsewhere can be wrapped with bind alone. Either route checks both children before an
 * instance exists.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;
import com.dradevio.homeinfo.more.SlideTopItemView;

public final class SlideTopCurrentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SlideTopItemView topItem;

  @NonNull
  public final TextView title;

  private SlideTopCurrentViewBinding(@NonNull LinearLayout root,
      @NonNull SlideTopItemView topItem, @NonNull TextView title) {
    this.root = root;
    this.topItem = topItem;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SlideTopCurrentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideTopCurrentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the parent only contributes layout params. A true attachToParent
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.slide_top_current_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideTopCurrentViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content first, then title. The break keeps the ID of the first one not found, so
    // that ID alone is reported even if both are missing.
    missingId: {
      id = R.id.content;
      SlideTopItemView topItem = ViewBindings.findChildViewById(rootView, id);
      if (topItem == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SlideTopCurrentViewBinding((LinearLayout) rootView, topItem, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
