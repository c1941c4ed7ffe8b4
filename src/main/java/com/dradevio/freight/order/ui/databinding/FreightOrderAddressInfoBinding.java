/*
 * Holds the eight text views of the freight_order_address_info layout: type and sub_type labels
 * plus a title, user and content view for each of the start and end groups. The inflate()
 * overloads create the layout detached, optionally add it to parent, and pass the new root to
 * bind(). bind() searches the ids in a fixed order (end_content, end_title, end_user,
 * start_content, start_title, start_user, sub_type, type). It stops at the first one not found, so
 * only that id is reported even when several are missing.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

public final class FreightOrderAddressInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView endContent;

  @NonNull
  public final TextView endTitle;

  @NonNull
  public final TextView endUser;

  @NonNull
  public final TextView startContent;

  @NonNull
  public final TextView startTitle;

  @NonNull
  public final TextView startUser;

  @NonNull
  public final TextView subType;

  @NonNull
  public final TextView type;

  private FreightOrderAddressInfoBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView endContent, @NonNull TextView endTitle, @NonNull TextView endUser,
      @NonNull TextView startContent, @NonNull TextView startTitle, @NonNull TextView startUser,
      @NonNull TextView subType, @NonNull TextView type) {
    this.rootLayout = rootLayout;
    this.endContent = endContent;
    this.endTitle = endTitle;
    this.endUser = endUser;
    this.startContent = startContent;
    this.startTitle = startTitle;
    this.startUser = startUser;
    this.subType = subType;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FreightOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreightOrderAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here and attaching is left to the explicit addView, so
    // root is the inflated view.
    View root = inflater.inflate(R.layout.freight_order_address_info, parent, false);
    if (attachToParent) {
      // Calling with a null parent and attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreightOrderAddressInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.end_content;
      TextView endContent = ViewBindings.findChildViewById(rootView, id);
      if (endContent == null) {
        break missingId;
      }

      id = R.id.end_title;
      TextView endTitle = ViewBindings.findChildViewById(rootView, id);
      if (endTitle == null) {
        break missingId;
      }

      id = R.id.end_user;
      TextView endUser = ViewBindings.findChildViewById(rootView, id);
      if (endUser == null) {
        break missingId;
      }

      id = R.id.start_content;
      TextView startContent = ViewBindings.findChildViewById(rootView, id);
      if (startContent == null) {
        break missingId;
      }

      id = R.id.start_title;
      TextView startTitle = ViewBindings.findChildViewById(rootView, id);
      if (startTitle == null) {
        break missingId;
      }

      id = R.id.start_user;
      TextView startUser = ViewBindings.findChildViewById(rootView, id);
      if (startUser == null) {
        break missingId;
      }

      id = R.id.sub_type;
      TextView subType = ViewBindings.findChildViewById(rootView, id);
      if (subType == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another view type makes bind()
      // throw ClassCastException.
      return new FreightOrderAddressInfoBinding((LinearLayout) rootView, endContent, endTitle,
          endUser, startContent, startTitle, startUser, subType, type);
    }
    // For example, with end_content and end_title present but end_user missing, id is
    // R.id.end_user here and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
