/*
 * Wraps the slide_top_head_view layout, whose root is a FrameLayout holding an ImageView for
 * img_head_medal_border, a CircleImageView for user_icon and an ImageView for user_state. Inflate
 * produces the tree and bind resolves the three children in that order. An instance is returned
 * only when all three are present, so callers can rely on every field being non-null.
 */
package com.dradevio.homeinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homeinfo.R;
import com.dradevio.viewlib.circle.CircleImageView;

public final class SlideTopHeadViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView medalBorder;

  @NonNull
  public final CircleImageView userIcon;

  @NonNull
  public final ImageView userState;

  private SlideTopHeadViewBinding(@NonNull FrameLayout root, @NonNull ImageView medalBorder,
      @NonNull CircleImageView userIcon, @NonNull ImageView userState) {
    this.root = root;
    this.medalBorder = medalBorder;
    this.userIcon = userIcon;
    this.userState = userState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SlideTopHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideTopHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slide_top_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideTopHeadViewBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup exits this block with id set to the child that was missing. With
    // img_head_medal_border and user_state both absent, only img_head_medal_border is named.
    missingId: {
      id = R.id.img_head_medal_border;
      ImageView medalBorder = ViewBindings.findChildViewById(rootView, id);
      if (medalBorder == null) {
        break missingId;
      }

      id = R.id.user_icon;
      CircleImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_state;
      ImageView userState = ViewBindings.findChildViewById(rootView, id);
      if (userState == null) {
        break missingId;
      }

      // The cast needs the root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new SlideTopHeadViewBinding((FrameLayout) rootView, medalBorder, userIcon, userState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
