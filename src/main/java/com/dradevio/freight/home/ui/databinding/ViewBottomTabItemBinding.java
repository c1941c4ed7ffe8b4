package com.dradevio.freight.home.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.home.ui.R;

import java.util.Objects;

/**
 * View binding for the layout view_bottom_tab_item.
 * <p>
 * Holds references to the following views with IDs:
 *     <ul>
 *       <li>{@link #tabTextView}
 *       <li>{@link #numTextView}
 *     </ul>
 */
public final class ViewBottomTabItemBinding implements ViewBinding {
  /**
   * The root view, returned by {@link #getRoot()}.
   */
  @NonNull
  private final View rootView;

  /**
   * The ID: tv_item_tab
   */
  @NonNull
  public final TextView tabTextView;

  /**
   * The ID: tv_num
   */
  @NonNull
  public final TextView numTextView;

  private ViewBottomTabItemBinding(@NonNull View rootView, @NonNull TextView tabTextView,
                                   @NonNull TextView numTextView) {
    this.rootView = rootView;
    this.tabTextView = tabTextView;
    this.numTextView = numTextView;
  }

  /**
   * Inflates view_bottom_tab_item into the given parent and binds the parent.
   *
   * @param inflater The LayoutInflater used to inflate the View.
   * @param parent The parent to inflate into; it becomes the root of the binding.
   * @return The new instance of binding.
   * @throws NullPointerException if {@code parent} is {@code null}.
   */
  @NonNull
  public static ViewBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout is attached into it and it becomes the binding root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, so bind then finds them there.
    inflater.inflate(R.layout.view_bottom_tab_item, parent);
    return bind(parent);
  }

  /**
   * Binds an existing View to a new instance of ViewBottomTabItemBinding.
   *
   * @param rootView The root view containing the views of view_bottom_tab_item.
   * @return The new instance of binding.
   * @throws NullPointerException if a required view is missing.
   */
  @NonNull
  public static ViewBottomTabItemBinding bind(@NonNull View rootView) {
    // id holds the last ID looked up, so after a break it names the first missing view.
    int id;
    // Breaking out of this block skips the return and lands on the throw below.
    missingId: {
      // Views are checked in order, tv_item_tab then tv_num. Only the first missing one is
      // reported.
      id = R.id.tv_item_tab;
      TextView tabTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabTextView == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView numTextView = ViewBindings.findChildViewById(rootView, id);
      if (numTextView == null) {
        break missingId;
      }

      return new ViewBottomTabItemBinding(rootView, tabTextView, numTextView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
