// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, served only as a source apklib): a layout that wraps a refreshable view and tells its listener when a refresh is asked for: by a
// finger's pull (a drag down while the view is at its top, or up while it is at its end, as the mode allows) or by
// setRefreshing. No indicator is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
    private float downY;
    private Mode pulling; // the edge that the finger pulls from (PULL_FROM_START or PULL_FROM_END), once it does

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
        refresh(mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    private void refresh(Mode edge) {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
        else if (listener2 != null) {
            if (edge == Mode.PULL_FROM_END) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    private boolean canPull(Mode edge) {
        return !refreshing && (mode == edge || mode == Mode.BOTH)
                && !refreshableView.canScrollVertically(edge == Mode.PULL_FROM_START ? -1 : 1);
    }

    /** Takes the drag from the refreshable view once it goes past the touch slop towards an edge the view is at. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && canPull(Mode.PULL_FROM_START)) pulling = Mode.PULL_FROM_START;
            else if (dy < -slop && canPull(Mode.PULL_FROM_END)) pulling = Mode.PULL_FROM_END;
        }
        return pulling != null;
    }

    /** A pull refreshes when the finger lifts; a drag that no child took is watched here from its start. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (pulling != null) refresh(pulling);
                pulling = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                return true;
            default:
                onInterceptTouchEvent(event);
                return true;
        }
    }

    public final void onRefreshComplete() { refreshing = false; }
}
