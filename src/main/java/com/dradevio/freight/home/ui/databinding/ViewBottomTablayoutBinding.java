package com.dradevio.freight.home.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.freight.home.ui.R;

import java.util.Objects;

/**
 * View binding for the layout view_bottom_tablayout.
 * <p>
 * Holds references to the following views with IDs:
 *     <ul>
 *       <li>{@link #tabLayout}
 *     </ul>
 */
public final class ViewBottomTablayoutBinding implements ViewBinding {
  /**
   * The root view, returned by {@link #getRoot()}.
   */
  @NonNull
  private final View rootView;

  /**
   * The ID: xLinearLayout
   */
  @NonNull
  public final LinearLayout tabLayout;

  private ViewBottomTablayoutBinding(@NonNull View rootView, @NonNull LinearLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  /**
   * Inflates view_bottom_tablayout into the given parent and binds the parent.
   *
   * @param inflater The LayoutInflater used to inflate the View.
   * @param parent The parent to inflate into; it becomes the root of the binding.
   * @return The new instance of binding.
   * @throws NullPointerException if {@code parent} is {@code null}.
   */
  @NonNull
  public static ViewBottomTablayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent must be non-null because the layout is attached into it and it becomes the root.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent attaches the views, so bind searches parent's children.
    inflater.inflate(R.layout.view_bottom_tablayout, parent);
    return bind(parent);
  }

  /**
   * Binds an existing View to a new instance of ViewBottomTablayoutBinding.
   *
   * @param rootView The root view containing the views of view_bottom_tablayout.
   * @return The new instance of binding.
   * @throws NullPointerException if a required view is missing.
   */
  @NonNull
  public static ViewBottomTablayoutBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up so the error can name it.
    int id;
    // A break from this label skips the return and reaches the throw.
    missingId: {
      id = R.id.xLinearLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ViewBottomTablayoutBinding(rootView, tabLayout);
    }
    // Only xLinearLayout is required. If it is missing, the exception carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
