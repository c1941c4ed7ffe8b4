/*
 * Binds the done_order_complete_income layout to its more-money text view. inflate adds the layout
 * into the required parent and binds that parent, which the binding keeps as its root. bind can
 * also be called directly on any view tree that contains the more_money ID.
 */
package com.dradevio.doneorderui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.doneorderui.R;

public final class DoneOrderCompleteIncomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView moreMoney;

  private DoneOrderCompleteIncomeBinding(@NonNull View rootView, @NonNull TextView moreMoney) {
    this.rootView = rootView;
    this.moreMoney = moreMoney;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneOrderCompleteIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.done_order_complete_income, parent);
    return bind(parent);
  }

  @NonNull
  public static DoneOrderCompleteIncomeBinding bind(@NonNull View rootView) {
    // If the more_money view is missing, the block is left with id still set to it, and the code
    // after the block throws a NullPointerException carrying that resource name.
    int id;
    missingId: {
      id = R.id.more_money;
      TextView moreMoney = ViewBindings.findChildViewById(rootView, id);
      if (moreMoney == null) {
        break missingId;
      }

      return new DoneOrderCompleteIncomeBinding(rootView, moreMoney);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
