/*
 * Binds the order_operate_view layout, whose FrameLayout root holds an OrderOperateNormalView with
 * id item0 and a YProfileSlideView with id item1, exposed as normalView and slideView.
 */
package com.dradevio.baseorder.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.baseorder.ui.OrderOperateNormalView;
import com.dradevio.baseorder.ui.R;
import com.alnodor.ui.slide.YProfileSlideView;

public final class OrderOperateViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final OrderOperateNormalView normalView;

    @NonNull
    public final YProfileSlideView slideView;

    private OrderOperateViewBinding(@NonNull FrameLayout rootView,
            @NonNull OrderOperateNormalView item0, @NonNull YProfileSlideView slideView) {
        this.rootView = rootView;
        this.normalView = item0;
        this.slideView = slideView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderOperateViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderOperateViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the same inflate-then-attach order as the other binding: attachToRoot stays false
        // so bind receives the inflated root, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.order_operate_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderOperateViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Views are looked up in the order item0 then item1; id keeps the last id tried, so
            // the exception names the first one that is absent.
            id = R.id.item0;
            OrderOperateNormalView item0 = ViewBindings.findChildViewById(rootView, id);
            if (item0 == null) {
                break missingId;
            }

            id = R.id.item1;
            YProfileSlideView slideView = ViewBindings.findChildViewById(rootView, id);
            if (slideView == null) {
                break missingId;
            }

            // Requires the root to be a FrameLayout; the field names normalView and slideView
            // differ from the layout ids item0 and item1.
            return new OrderOperateViewBinding((FrameLayout) rootView, item0, slideView);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
