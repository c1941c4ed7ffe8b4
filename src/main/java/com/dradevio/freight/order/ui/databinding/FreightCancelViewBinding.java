/*
 * Binds the button and text children of the freight_cancel_view layout. inflate() adds the
 * layout's views into the required parent and binds that parent, so getRoot() returns the caller's
 * parent rather than a new view. bind() checks the children in order and throws with the resource
 * name of the first absent one.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.FreightNormalButton;
import com.dradevio.freight.order.ui.R;

import java.util.Objects;

public final class FreightCancelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FreightNormalButton button;

  @NonNull
  public final TextView text;

  private FreightCancelViewBinding(@NonNull View rootView, @NonNull FreightNormalButton button,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightCancelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_cancel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightCancelViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The button field is read from the view with id back, and that view must be a
      // FreightNormalButton or the assignment throws ClassCastException.
      id = R.id.back;
      FreightNormalButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FreightCancelViewBinding(rootView, button, text);
    }
    // Reached only through a break; for example, when the button exists but the text view does
    // not, id is R.id.text and its name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
