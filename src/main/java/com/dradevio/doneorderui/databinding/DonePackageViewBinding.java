/*
 * Binds the done_package_view layout to its single red bag image view. inflate places the layout's
 * views into the required parent and binds that parent, so getRoot returns the parent that was
 * passed in. bind can also be called directly on any tree that contains the img_red_bag ID.
 */
package com.dradevio.doneorderui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.doneorderui.R;

public final class DonePackageViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView redBagImage;

  private DonePackageViewBinding(@NonNull View rootView, @NonNull ImageView redBagImage) {
    this.rootView = rootView;
    this.redBagImage = redBagImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DonePackageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", instead of the failure
    // happening inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.done_package_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DonePackageViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_red_bag;
      ImageView redBagImage = ViewBindings.findChildViewById(rootView, id);
      if (redBagImage == null) {
        break missingId;
      }

      return new DonePackageViewBinding(rootView, redBagImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
