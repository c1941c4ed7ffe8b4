/*
 * Binds the uu_freight_self_head layout, inflated straight into a required parent, which holds a
 * round head image, a right-side image and name and user state texts. inflate adds the layout's
 * views to the parent and binds the parent itself, so getRoot is that parent and the four fields
 * are its descendants. bind looks each child up in turn and throws with the resource name of the
 * first one it cannot find.
 */
package com.dradevio.freight.self.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.self.ui.R;
import com.dradevio.viewlib.circle.CircleImageView;

import java.util.Objects;

public final class UuFreightSelfHeadBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleImageView head;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView userState;

  private UuFreightSelfHeadBinding(@NonNull View rootView, @NonNull CircleImageView head,
      @NonNull ImageView ivRight, @NonNull TextView name, @NonNull TextView userState) {
    this.rootView = rootView;
    this.head = head;
    this.ivRight = ivRight;
    this.name = name;
    this.userState = userState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UuFreightSelfHeadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked before inflating, so a null parent fails with the message "parent"
    // instead of failing deeper in inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.uu_freight_self_head, parent);
    return bind(parent);
  }

  @NonNull
  public static UuFreightSelfHeadBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.head;
      // The lookup is typed as CircleImageView, so a view of another type under this id fails with
      // ClassCastException rather than the missing-view error.
      CircleImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.user_state;
      TextView userState = ViewBindings.findChildViewById(rootView, id);
      if (userState == null) {
        break missingId;
      }

      return new UuFreightSelfHeadBinding(rootView, head, ivRight, name, userState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
