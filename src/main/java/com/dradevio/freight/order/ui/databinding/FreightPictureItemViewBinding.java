package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

/**
 * Handles for freight_picture_item_view: its views are added straight into the inflate parent.
 */
public final class FreightPictureItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView title;

  private FreightPictureItemViewBinding(@NonNull View rootView, @NonNull ImageView pic, @NonNull ImageView delete, @NonNull TextView title) {
    this.rootView = rootView;
    this.pic = pic;
    this.delete = delete;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightPictureItemViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.freight_picture_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightPictureItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new FreightPictureItemViewBinding(rootView, pic, delete, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
