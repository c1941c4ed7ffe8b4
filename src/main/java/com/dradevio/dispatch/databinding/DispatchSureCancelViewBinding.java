/*
 * Binds the dispatch_sure_cancel_view layout to its cancel and sure text views. inflate places the
 * layout's views into the required parent and binds that parent, which getRoot then returns. bind
 * checks cancel before sure, so when both are absent the error names the cancel ID.
 */
package com.dradevio.dispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.dispatch.R;

public final class DispatchSureCancelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView sure;

  private DispatchSureCancelViewBinding(@NonNull View rootView, @NonNull TextView cancel,
      @NonNull TextView sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.sure = sure;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchSureCancelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why the next line binds
    // parent rather than a separately returned layout root.
    inflater.inflate(R.layout.dispatch_sure_cancel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DispatchSureCancelViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      return new DispatchSureCancelViewBinding(rootView, cancel, sure);
    }
    // getResourceName turns the numeric ID that failed into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
