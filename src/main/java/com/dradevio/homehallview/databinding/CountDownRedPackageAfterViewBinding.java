/*
 * Binds the views of the count_down_red_package_after_view layout, the countdown timer and the
 * content text, into typed fields. inflate adds the layout's views directly into a caller-supplied
 * parent and then calls bind on that parent, so the binding's root is the parent rather than a new
 * view. bind must find every required view under the root or it throws, so any binding that exists
 * holds non-null views.
 */
package com.dradevio.homehallview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homehallview.R;
import com.dradevio.redbag.view.CountDownTimerView;

import java.util.Objects;

public final class CountDownRedPackageAfterViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final CountDownTimerView chronometerRedPackage;

    @NonNull
    public final TextView tvRedPackageContent;

    /**
     * Private, so instances come only from bind after each view has been found.
     */
    private CountDownRedPackageAfterViewBinding(@NonNull View rootView,
            @NonNull CountDownTimerView chronometerRedPackage,
            @NonNull TextView tvRedPackageContent) {
        this.rootView = rootView;
        this.chronometerRedPackage = chronometerRedPackage;
        this.tvRedPackageContent = tvRedPackageContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CountDownRedPackageAfterViewBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.chronometer_red_package;
            CountDownTimerView chronometerRedPackage = ViewBindings.findChildViewById(rootView, id);
            if (chronometerRedPackage == null) {
                break missingId;
            }

            id = R.id.tv_red_package_content;
            TextView tvRedPackageContent = ViewBindings.findChildViewById(rootView, id);
            if (tvRedPackageContent == null) {
                break missingId;
            }

            return new CountDownRedPackageAfterViewBinding(rootView, chronometerRedPackage,
                    tvRedPackageContent);
        }
        // Reached only through a break, so id is the id of the first view that was not found, and
        // its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CountDownRedPackageAfterViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent cannot be null here because the views are attached into it and it becomes the
        // root that bind searches.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.count_down_red_package_after_view, parent);
        return bind(parent);
    }
}
