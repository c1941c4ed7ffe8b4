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
 * Handles for freight_take_upload_more.
 */
public final class FreightTakeUploadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout pictures;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FreightPictureItemView add;

  private FreightTakeUploadMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull LinearLayout pictures, @NonNull LinearLayout content, @NonNull FreightPictureItemView add) {
    this.rootView = rootView;
    this.title = title;
    this.pictures = pictures;
    this.content = content;
    this.add = add;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightTakeUploadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.freight_take_upload_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreightTakeUploadMoreBinding bind(@NonNull View rootView) {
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
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.add;
      FreightPictureItemView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }
      return new FreightTakeUploadMoreBinding((LinearLayout) rootView, title, pictures, content, add);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
