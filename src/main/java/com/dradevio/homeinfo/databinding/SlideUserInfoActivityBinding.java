/*
 * Wraps the slide_user_info_activity layout: a LinearLayout root holding a SlideUserInfoMainView
 * with ID enter_view and a plain View with ID out_view. Inflation creates the tree and optionally
 * attaches it to a parent. bind then confirms both children exist before building the object, so
 * both fields are non-null once constructed.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;
import com.dradevio.homeinfo.SlideUserInfoMainView;

public final class SlideUserInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SlideUserInfoMainView enterView;

  @NonNull
  public final View outView;

  private SlideUserInfoActivityBinding(@NonNull LinearLayout root,
      @NonNull SlideUserInfoMainView enterView, @NonNull View outView) {
    this.root = root;
    this.enterView = enterView;
    this.outView = outView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SlideUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because the separate addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.slide_user_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideUserInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.enter_view;
      SlideUserInfoMainView enterView = ViewBindings.findChildViewById(rootView, id);
      if (enterView == null) {
        break missingId;
      }

      // out_view is checked only after enter_view was found, so a missing out_view reports its own
      // ID.
      id = R.id.out_view;
      View outView = ViewBindings.findChildViewById(rootView, id);
      if (outView == null) {
        break missingId;
      }

      return new SlideUserInfoActivityBinding((LinearLayout) rootView, enterView, outView);
    }
    // The numeric ID is turned into its resource name so the exception tells which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
