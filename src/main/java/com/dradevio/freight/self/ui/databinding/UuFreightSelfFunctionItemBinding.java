/*
 * Binds one uu_freight_self_function_item layout, a LinearLayout holding an image, a tip text and
 * a title text. Callers obtain it through either inflate overload, which produces a detached root,
 * optionally adds it to the parent and passes it to bind. bind resolves the three children by
 * their item_bottom ids in a fixed order, and the field names drop the item prefix.
 */
package com.dradevio.freight.self.ui.databinding;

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

import com.dradevio.freight.self.ui.R;

public final class UuFreightSelfFunctionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomImg;

  @NonNull
  public final TextView bottomTip;

  @NonNull
  public final TextView bottomTitle;

  private UuFreightSelfFunctionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomImg, @NonNull TextView bottomTip, @NonNull TextView bottomTitle) {
    this.rootView = rootView;
    this.bottomImg = bottomImg;
    this.bottomTip = bottomTip;
    this.bottomTitle = bottomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UuFreightSelfFunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UuFreightSelfFunctionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uu_freight_self_function_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UuFreightSelfFunctionItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      // The order matters only for error reporting, because the first absent id among img, tip and
      // title is the one named. For example, if tip and title are both absent, the message names
      // item_bottom_tip.
      id = R.id.item_bottom_img;
      ImageView bottomImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomImg == null) {
        break missingId;
      }

      id = R.id.item_bottom_tip;
      TextView bottomTip = ViewBindings.findChildViewById(rootView, id);
      if (bottomTip == null) {
        break missingId;
      }

      id = R.id.item_bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the type getRoot returns.
      return new UuFreightSelfFunctionItemBinding((LinearLayout) rootView, bottomImg, bottomTip,
          bottomTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
