// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, served only as a source apklib): a layout that wraps a refreshable view and tells its listener when a refresh is asked for. No pull
// gesture or indicator is drawn; setRefreshing starts a refresh the way a pull would.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

    public enum AnimationStyle { ROTATE, FLIP }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing, showIndicator, overScrollEnabled = true;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context) { this(context, null, null, null); }

    public PullToRefreshBase(Context context, AttributeSet attrs) { this(context, attrs, null, null); }

    public PullToRefreshBase(Context context, Mode mode) { this(context, null, mode, null); }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) { this(context, null, mode, style); }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
        super(context, attrs);
        if (mode != null) this.mode = mode;
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Children given after construction (e.g. from a layout) go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != refreshableView && refreshableView instanceof ViewGroup) ((ViewGroup) refreshableView).addView(child, index, params);
        else super.addView(child, index, params);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() { return refreshableView; }

    public final Mode getMode() { return mode; }

    public final void setMode(Mode value) { mode = value; }

    public final void setShowIndicator(boolean value) { showIndicator = value; }

    public final void setPullToRefreshOverScrollEnabled(boolean value) { overScrollEnabled = value; }

    public final void setOnRefreshListener(OnRefreshListener<T> value) { listener = value; }

    public final void setOnRefreshListener(OnRefreshListener2<T> value) { listener2 = value; }

    public final boolean isRefreshing() { return refreshing; }

    public final void setRefreshing() { setRefreshing(true); }

    public final void setRefreshing(boolean doScroll) {
        if (refreshing || mode == Mode.DISABLED) return;
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
        else if (listener2 != null) {
            if (mode == Mode.PULL_FROM_END) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    public final void onRefreshComplete() { refreshing = false; }
}
