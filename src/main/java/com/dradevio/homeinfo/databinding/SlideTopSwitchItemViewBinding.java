/*
 * Binds slide_top_switch_item_view by inflating it straight into a caller-supplied parent, which
 * then serves as the binding's root. bind looks up head, sub_title, switch_check and title beneath
 * that root, in that order. The root is kept as a plain View with no cast, so any container type
 * works.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;

public final class SlideTopSwitchItemViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final View switchCheck;

  @NonNull
  public final TextView title;

  private SlideTopSwitchItemViewBinding(@NonNull View root, @NonNull ImageView head,
      @NonNull TextView subTitle, @NonNull View switchCheck, @NonNull TextView title) {
    this.root = root;
    this.head = head;
    this.subTitle = subTitle;
    this.switchCheck = switchCheck;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SlideTopSwitchItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the inflated views go directly into it; null fails here with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then receives parent rather than the
    // inflated view. Lookups therefore search everything under parent, including any children it
    // already had.
    inflater.inflate(R.layout.slide_top_switch_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SlideTopSwitchItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.head;
      ImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.switch_check;
      // switch_check is typed as a plain View, so callers get no widget-specific methods without a
      // cast.
      View switchCheck = ViewBindings.findChildViewById(rootView, id);
      if (switchCheck == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SlideTopSwitchItemViewBinding(rootView, head, subTitle, switchCheck, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
