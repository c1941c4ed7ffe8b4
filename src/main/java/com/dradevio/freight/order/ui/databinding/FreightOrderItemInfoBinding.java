/*
 * Holds the content and item text views and the XTextView with id copy from the
 * freight_order_item_info layout. inflate() adds the layout's views into the required parent and
 * binds that parent, which becomes the root. bind() checks content, copy and item in that order
 * and throws naming the first missing id.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

import finals.XTextView;

import java.util.Objects;

public final class FreightOrderItemInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final XTextView copy;

  @NonNull
  public final TextView item;

  private FreightOrderItemInfoBinding(@NonNull View rootView, @NonNull TextView content,
      @NonNull XTextView copy, @NonNull TextView item) {
    this.rootView = rootView;
    this.content = content;
    this.copy = copy;
    this.item = item;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightOrderItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_order_item_info, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightOrderItemInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.copy;
      // The view with id copy must be an XTextView, otherwise the assignment throws
      // ClassCastException.
      XTextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.item;
      TextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      return new FreightOrderItemInfoBinding(rootView, content, copy, item);
    }
    // For example, content found but copy missing leaves id at R.id.copy, whose name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
