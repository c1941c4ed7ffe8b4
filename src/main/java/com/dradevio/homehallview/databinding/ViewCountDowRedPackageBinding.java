/*
 * Binds the view_count_dow_red_package layout, which pairs a CountDownRedPackageAfterView
 * (grab_after) with an ImageView (grab_before). inflate adds the layout into the parent and binds
 * the parent, so the parent is the root. bind throws if either child cannot be found.
 */
package com.dradevio.homehallview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homehallview.CountDownRedPackageAfterView;
import com.dradevio.homehallview.R;

import java.util.Objects;

public final class ViewCountDowRedPackageBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CountDownRedPackageAfterView grabAfterView;

    @NonNull
    public final ImageView grabBeforeView;

    private ViewCountDowRedPackageBinding(@NonNull View rootView,
            @NonNull CountDownRedPackageAfterView grabAfterView,
            @NonNull ImageView grabBeforeView) {
        this.rootView = rootView;
        this.grabAfterView = grabAfterView;
        this.grabBeforeView = grabBeforeView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCountDowRedPackageBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.grab_after;
            // findChildViewById is generic over its return type, so a view of another class under
            // this id would fail here with a ClassCastException rather than return null.
            CountDownRedPackageAfterView grabAfterView = ViewBindings.findChildViewById(rootView, id);
            if (grabAfterView == null) {
                break missingId;
            }

            id = R.id.grab_before;
            ImageView grabBeforeView = ViewBindings.findChildViewById(rootView, id);
            if (grabBeforeView == null) {
                break missingId;
            }

            return new ViewCountDowRedPackageBinding(rootView, grabAfterView, grabBeforeView);
        }
        // id still holds the id that was being looked up when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewCountDowRedPackageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails at once with a NullPointerException whose message is "parent",
        // before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_count_dow_red_package, parent);
        return bind(parent);
    }
}
