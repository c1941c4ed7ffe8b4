/*
 * Holds the single item text view of the freight_order_item_note layout. inflate() adds the
 * layout's views into the non-null parent and binds that parent, so getRoot() returns the caller's
 * parent. bind() throws naming R.id.item if that child is missing.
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

import java.util.Objects;

public final class FreightOrderItemNoteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView item;

  private FreightOrderItemNoteBinding(@NonNull View rootView, @NonNull TextView item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightOrderItemNoteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_order_item_note, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightOrderItemNoteBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.item;
      TextView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      return new FreightOrderItemNoteBinding(rootView, item);
    }
    // Reached only when the item view is absent, so the message always carries the resource name
    // of R.id.item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
