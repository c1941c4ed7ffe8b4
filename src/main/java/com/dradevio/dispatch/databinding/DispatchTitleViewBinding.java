/*
 * Binds the dispatch_title_view layout to its title and sub-title text views. The layout is
 * inflated into a caller-supplied parent, and that parent is both the search root for the lookups
 * and the binding's root view. bind looks up the sub-title before the title and fails on the first
 * one that is missing.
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

public final class DispatchTitleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private DispatchTitleViewBinding(@NonNull View rootView, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dispatch_title_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DispatchTitleViewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can read the last ID tried;
    // a break leaves it holding the ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DispatchTitleViewBinding(rootView, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
