/*
 * Binds the views of the item_personalized_voice layout to typed fields, so callers reach its five
 * child views without repeated lookups. The inflate overloads inflate the layout without attaching
 * it, add it to the parent by hand when asked, and then pass the root to bind. bind looks up each
 * child by ID in a fixed order and builds the binding only if every lookup succeeds; otherwise it
 * throws, naming the first ID not found.
 */
package com.dradevio.othersetting.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.othersetting.view.R;

public final class ItemPersonalizedVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final ImageView playWave;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView useText;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found;
   * that is why each field can be marked non-null.
   */
  private ItemPersonalizedVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView contentText, @NonNull LinearLayout playLayout,
      @NonNull ImageView playWave, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView useText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.playLayout = playLayout;
    this.playWave = playWave;
    this.titleText = titleText;
    this.useText = useText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalizedVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalizedVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; when attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_personalized_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalizedVoiceBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the error message names the
    // view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; the block can only be
    // left by a break or by the return at its end.
    missingId: {
      id = R.id.content;
      AppCompatTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.play;
      LinearLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.play_wave;
      ImageView playWave = ViewBindings.findChildViewById(rootView, id);
      if (playWave == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.use;
      AppCompatTextView useText = ViewBindings.findChildViewById(rootView, id);
      if (useText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws a
      // ClassCastException.
      return new ItemPersonalizedVoiceBinding((LinearLayout) rootView, contentText, playLayout,
          playWave, titleText, useText);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
