/*
 * Holds the button, cost text and money image of the freight_order_finish_view layout. inflate()
 * adds the layout's views into the required parent and binds that parent, so the parent becomes
 * the root. bind() looks up the three children in order and throws naming the first missing id.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.FreightNormalButton;
import com.dradevio.freight.order.ui.R;

import java.util.Objects;

public final class FreightOrderFinishViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FreightNormalButton button;

  @NonNull
  public final TextView cost;

  @NonNull
  public final ImageView money;

  private FreightOrderFinishViewBinding(@NonNull View rootView,
      @NonNull FreightNormalButton button, @NonNull TextView cost, @NonNull ImageView money) {
    this.rootView = rootView;
    this.button = button;
    this.cost = cost;
    this.money = money;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightOrderFinishViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first, so a null parent fails with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_order_finish_view, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightOrderFinishViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The button is looked up under R.id.back and must be a FreightNormalButton, or the
      // assignment throws ClassCastException.
      id = R.id.back;
      FreightNormalButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.money;
      ImageView money = ViewBindings.findChildViewById(rootView, id);
      if (money == null) {
        break missingId;
      }

      return new FreightOrderFinishViewBinding(rootView, button, cost, money);
    }
    // id is whichever lookup failed; for example, it is R.id.money when button and cost exist but
    // money does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
