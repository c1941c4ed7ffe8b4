/*
 * Holds typed references for the slide_u_point_item layout: a LinearLayout root with a sub_title
 * and a title TextView. The inflate overloads create the tree and pass it to bind, which also
 * works on its own for an existing tree. An instance is returned only when both TextViews were
 * found.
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

public final class SlideUPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private SlideUPointItemBinding(@NonNull LinearLayout root, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.root = root;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SlideUPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is unattached and its layout params are not
    // derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideUPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slide_u_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideUPointItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // sub_title is looked up before title, so when both are missing the exception names
      // sub_title.
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a LinearLayout root; other root types throw ClassCastException.
      return new SlideUPointItemBinding((LinearLayout) rootView, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
