/*
 * Binds the dispatch_reward_view layout, whose only required child is the reward tips text view.
 * inflate adds the layout's content straight into the given parent and then binds that parent. As
 * a result, the parent itself becomes the binding's root, and there is no variant that inflates
 * without attaching.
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

public final class DispatchRewardViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tips;

  private DispatchRewardViewBinding(@NonNull View rootView, @NonNull TextView tips) {
    this.rootView = rootView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DispatchRewardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent, so it is checked here to fail with a clear
    // message before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dispatch_reward_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DispatchRewardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reward_tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      return new DispatchRewardViewBinding(rootView, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
