/*
 * Binds the done_order_ad_view layout to its single CircleImageView ad image. inflate adds the
 * layout's views to the given parent and binds that parent, so getRoot returns the parent rather
 * than a newly created view.
 */
package com.dradevio.doneorderui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.doneorderui.R;
import com.dradevio.viewlib.circle.CircleImageView;

public final class DoneOrderAdViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView adImage;

  private DoneOrderAdViewBinding(@NonNull View rootView, @NonNull CircleImageView adImage) {
    this.rootView = rootView;
    this.adImage = adImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneOrderAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.done_order_ad_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DoneOrderAdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_ad;
      // If no img_ad view is found, the code after the block throws a NullPointerException naming
      // it. A view with that ID but of a different class throws a ClassCastException at this
      // assignment.
      CircleImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      return new DoneOrderAdViewBinding(rootView, adImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
