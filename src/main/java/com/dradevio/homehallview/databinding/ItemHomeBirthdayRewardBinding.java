/*
 * Binds the item_home_birthday_reward layout, a LinearLayout root holding the award name and award
 * value text views. The inflate overloads create the layout as a fresh view, optionally attach it
 * to a parent, and hand it to bind, which looks up both text views and throws if either is
 * missing.
 */
package com.dradevio.homehallview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.homehallview.R;

public final class ItemHomeBirthdayRewardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAwardName;

    @NonNull
    public final TextView tvAwardValue;

    private ItemHomeBirthdayRewardBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvAwardName, @NonNull TextView tvAwardValue) {
        this.rootView = rootView;
        this.tvAwardName = tvAwardName;
        this.tvAwardValue = tvAwardValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the new root gets no layout params from a
     * parent.
     */
    @NonNull
    public static ItemHomeBirthdayRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHomeBirthdayRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the inflater returns the new root itself. parent
        // still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.item_home_birthday_reward, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomeBirthdayRewardBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.tv_award_name;
            TextView tvAwardName = ViewBindings.findChildViewById(rootView, id);
            if (tvAwardName == null) {
                break missingId;
            }

            id = R.id.tv_award_value;
            TextView tvAwardValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAwardValue == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ItemHomeBirthdayRewardBinding((LinearLayout) rootView, tvAwardName,
                    tvAwardValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
