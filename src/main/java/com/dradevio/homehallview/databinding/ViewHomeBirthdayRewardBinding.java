/*
 * Binds the view_home_birthday_reward layout, a LinearLayout root containing a
 * HomeBirthdayRewardList and a receive text view. Callers inflate it on its own or under a parent,
 * optionally attaching it. Every path ends in bind, which checks that both children exist and
 * wraps the root.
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

import com.dradevio.homehallview.HomeBirthdayRewardList;
import com.dradevio.homehallview.R;

public final class ViewHomeBirthdayRewardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HomeBirthdayRewardList llRewardList;

    @NonNull
    public final TextView tvReceive;

    private ViewHomeBirthdayRewardBinding(@NonNull LinearLayout rootView,
            @NonNull HomeBirthdayRewardList llRewardList, @NonNull TextView tvReceive) {
        this.rootView = rootView;
        this.llRewardList = llRewardList;
        this.tvReceive = tvReceive;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is created detached and with no parent
     * layout params.
     */
    @NonNull
    public static ViewHomeBirthdayRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHomeBirthdayRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout root rather
        // than parent. parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.view_home_birthday_reward, parent, false);
        // attachToParent set to true with a null parent fails at addView with a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHomeBirthdayRewardBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing.
        int id;
        missingId: {
            id = R.id.ll_reward_list;
            HomeBirthdayRewardList llRewardList = ViewBindings.findChildViewById(rootView, id);
            if (llRewardList == null) {
                break missingId;
            }

            id = R.id.tv_receive;
            TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
            if (tvReceive == null) {
                break missingId;
            }

            // Throws ClassCastException unless the bound root is a LinearLayout, so bind must
            // receive the layout's own root, not a container.
            return new ViewHomeBirthdayRewardBinding((LinearLayout) rootView, llRewardList,
                    tvReceive);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
