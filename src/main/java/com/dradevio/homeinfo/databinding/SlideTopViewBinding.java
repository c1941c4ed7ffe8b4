/*
 * Inflates slide_top_view into a caller's parent and binds setting, type and type_text from under
 * it, with that parent acting as the root. The inflate method must be given a non-null parent.
 * bind can also wrap a container that already holds these views.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;

public final class SlideTopViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final View setting;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final TextView typeText;

  private SlideTopViewBinding(@NonNull View root, @NonNull View setting,
      @NonNull LinearLayout typeLayout, @NonNull TextView typeText) {
    this.root = root;
    this.setting = setting;
    this.typeLayout = typeLayout;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SlideTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views land inside parent, so bind is given parent itself, and getRoot() returns the
    // caller's container rather than a new view.
    inflater.inflate(R.layout.slide_top_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SlideTopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.setting;
      View setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.type;
      // The view with ID type must be a LinearLayout, or this assignment fails with
      // ClassCastException.
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View subtype can serve as the root.
      return new SlideTopViewBinding(rootView, setting, typeLayout, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
