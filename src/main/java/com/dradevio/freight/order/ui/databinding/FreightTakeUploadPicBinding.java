package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.dradevio.freight.order.ui.tak.sub.FreightPictureItemView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

/**
 * Handles for freight_take_upload_pic.
 */
public final class FreightTakeUploadPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout pictures;

  @NonNull
  public final FreightPictureItemView pic0;

  @NonNull
  public final FreightPictureItemView pic1;

  private FreightTakeUploadPicBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout pictures, @NonNull FreightPictureItemView pic0, @NonNull FreightPictureItemView pic1) {
    this.rootView = rootView;
    this.title = title;
    this.pictures = pictures;
    this.pic0 = pic0;
    this.pic1 = pic1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightTakeUploadPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.freight_take_upload_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreightTakeUploadPicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.pictures;
      LinearLayout pictures = ViewBindings.findChildViewById(rootView, id);
      if (pictures == null) {
        break missingId;
      }
      id = R.id.pic0;
      FreightPictureItemView pic0 = ViewBindings.findChildViewById(rootView, id);
      if (pic0 == null) {
        break missingId;
      }
      id = R.id.pic1;
      FreightPictureItemView pic1 = ViewBindings.findChildViewById(rootView, id);
      if (pic1 == null) {
        break missingId;
      }
      return new FreightTakeUploadPicBinding((LinearLayout) rootView, title, pictures, pic0, pic1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
