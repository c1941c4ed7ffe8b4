/*
 * A view binding for the request-dispatch view: inflate puts view_request_dispatch's views into a
 * required parent and binds from it, and bind finds a countdown view and a text view by id,
 * throwing on the first one missing.
 */
package com.dradevio.driverdispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.driverdispatch.R;
import com.dradevio.driverdispatch.view.RequestDispatchCountDownView;

import java.util.Objects;

public final class ViewRequestDispatchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound from the id tv_dispatch_countdown, though the field name differs; it is typed as
   * RequestDispatchCountDownView.
   */
  @NonNull
  public final RequestDispatchCountDownView dispatchCountDownView;

  @NonNull
  public final TextView tvRequestDispatch;

  private ViewRequestDispatchBinding(@NonNull View rootView,
      @NonNull RequestDispatchCountDownView dispatchCountDownView,
      @NonNull TextView tvRequestDispatch) {
    this.rootView = rootView;
    this.dispatchCountDownView = dispatchCountDownView;
    this.tvRequestDispatch = tvRequestDispatch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRequestDispatchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, before inflation, with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_request_dispatch, parent);
    // bind receives the parent, so the binding's root is the caller's container rather than a view
    // from the layout.
    return bind(parent);
  }

  @NonNull
  public static ViewRequestDispatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If tv_dispatch_countdown is found but tv_request_dispatch is not, the break leaves id at
    // R.id.tv_request_dispatch and the exception names that resource.
    missingId: {
      id = R.id.tv_dispatch_countdown;
      RequestDispatchCountDownView dispatchCountDownView = ViewBindings.findChildViewById(rootView, id);
      if (dispatchCountDownView == null) {
        break missingId;
      }

      id = R.id.tv_request_dispatch;
      TextView tvRequestDispatch = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDispatch == null) {
        break missingId;
      }

      return new ViewRequestDispatchBinding(rootView, dispatchCountDownView, tvRequestDispatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
