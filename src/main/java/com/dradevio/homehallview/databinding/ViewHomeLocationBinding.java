/*
 * Binds the view_home_location layout's MarqueeTextView for the current address and its TextView
 * for the update button. inflate places the layout's views inside the given parent and binds that
 * parent, so getRoot returns the parent. bind fails with a NullPointerException naming the first
 * required view it cannot find.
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
import com.alnodor.ui.view.MarqueeTextView;

import java.util.Objects;

public final class ViewHomeLocationBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MarqueeTextView tvCurrentAddress;

    @NonNull
    public final TextView tvUpdateBtn;

    /**
     * Private, because bind is the only caller, after both views have been found.
     */
    private ViewHomeLocationBinding(@NonNull View rootView,
            @NonNull MarqueeTextView tvCurrentAddress, @NonNull TextView tvUpdateBtn) {
        this.rootView = rootView;
        this.tvCurrentAddress = tvCurrentAddress;
        this.tvUpdateBtn = tvUpdateBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Checks tv_current_address before tv_update_btn. A root that lacks only the button yields a
     * message naming the tv_update_btn resource.
     */
    @NonNull
    public static ViewHomeLocationBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_current_address;
            MarqueeTextView tvCurrentAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentAddress == null) {
                break missingId;
            }

            id = R.id.tv_update_btn;
            TextView tvUpdateBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateBtn == null) {
                break missingId;
            }

            return new ViewHomeLocationBinding(rootView, tvCurrentAddress, tvUpdateBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewHomeLocationBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Calling bind on parent rather than on this call's return value gives the same view,
        // since inflate with a root returns that root.
        inflater.inflate(R.layout.view_home_location, parent);
        return bind(parent);
    }
}
