/*
 * Holds typed references to the back container, back button and title views of the freight_app_bar
 * layout. inflate() inflates that layout straight into the given parent and then passes the parent
 * to bind(), so the parent itself becomes the root and must be non-null. bind() finds each child
 * by id and either builds the holder or throws with the resource name of the first id it could not
 * find.
 */
package com.dradevio.freight.order.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.order.ui.R;

import java.util.Objects;

public final class FreightAppBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout back;

  @NonNull
  public final View backButton;

  @NonNull
  public final TextView commonTitle;

  private FreightAppBarBinding(@NonNull View rootView, @NonNull LinearLayout back,
      @NonNull View backButton, @NonNull TextView commonTitle) {
    this.rootView = rootView;
    this.back = back;
    this.backButton = backButton;
    this.commonTitle = commonTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FreightAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is added under parent and the children are then looked up there, so a null parent
    // fails here with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.freight_app_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static FreightAppBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.back;
      LinearLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.common_title;
      TextView commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      return new FreightAppBarBinding(rootView, back, backButton, commonTitle);
    }
    // Reached only through a break, so id still holds the id that failed; for example, a found
    // back but a missing back_button reports the back_button name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
