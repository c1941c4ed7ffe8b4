/*
 * Binds the item_top_complete layout's number text, eye image and title text into typed fields.
 * inflate inserts the layout's views into the given parent and binds the parent itself, so getRoot
 * returns that parent. bind looks up the three views in a fixed order and stops at the first
 * absent one, throwing with its resource name.
 */
package com.dradevio.homehallview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homehallview.R;

import java.util.Objects;

public final class ItemTopCompleteBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final ImageView showEyeView;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, after each of the three lookups has returned a non-null view.
     */
    private ItemTopCompleteBinding(@NonNull View rootView, @NonNull TextView numberText,
            @NonNull ImageView showEyeView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.numberText = numberText;
        this.showEyeView = showEyeView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The lookup order is number, show_eye, title. If both number and title were absent, the
     * message would name number, since the search stops at the first miss.
     */
    @NonNull
    public static ItemTopCompleteBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.number;
            TextView numberText = ViewBindings.findChildViewById(rootView, id);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.show_eye;
            ImageView showEyeView = ViewBindings.findChildViewById(rootView, id);
            if (showEyeView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ItemTopCompleteBinding(rootView, numberText, showEyeView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemTopCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, the inflater adds the new views to parent,
        // which is why bind receives parent and not a separate root.
        inflater.inflate(R.layout.item_top_complete, parent);
        return bind(parent);
    }
}
