/*
 * Infers whether the soft keyboard is showing by registering itself as a global-layout listener on
 * the activity's decor view. On each layout pass it subtracts the visible window frame's bottom
 * from the decor view's height and treats the result as the keyboard height. When that height
 * changes, the single registered listener gets a state code, the height and the visible bottom.
 * The first measurement always reports STATE_INITIAL, and later ones report open or closed using
 * an 80% ratio. Call unregister to stop the callbacks.
 */
package com.normevia.contact.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 获取键盘显示和隐藏的状态监听器，并获取其键盘的高度
 */
public class KeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener
{

    private KeyboardStateListener listener;
    ViewTreeObserver observer;
    Activity activity;
    Rect visibleFrame;
    View decorView;
    /**
     * -1 means no layout has been measured yet, which makes the first callback report
     * STATE_INITIAL.
     */
    int lastHeight = -1;

    /**
     * If the window, decor view or observer is null, nothing is registered, and the listener is
     * never called.
     */
    public KeyboardStateWatcher(Activity activity)
    {
        this.activity = activity;
        visibleFrame = new Rect();
        Window window = activity.getWindow();
        if(window != null) {
            decorView = window.getDecorView();
        }
        if(decorView != null){
            observer = decorView.getViewTreeObserver();
        }
        if(observer != null){
            observer.addOnGlobalLayoutListener(this);
        }
    }

    @TargetApi(16)
    public void unregister()
    {
        if(observer != null) {
            try {
                // removeOnGlobalLayoutListener exists only from API 16, so below that level the
                // watcher stays attached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                }
            } catch (Exception e) {

            }
        }
    }

    public void notifyListener(int state, int keyboardHeight, int visivleBottom)
    {
        if(listener != null)
        {
            listener.onKeyboardStateChanged(state, keyboardHeight, visivleBottom);
        }
    }

    public void setListener(KeyboardStateListener listener)
    {
        this.listener = listener;
    }

    public static final byte STATE_INITIAL = -1;
    public static final byte STATE_OPEN = -3;
    public static final byte STATE_CLOSED = -2;

    @Override
    public void onGlobalLayout()
    {
        if(decorView != null) {
            decorView.getWindowVisibleDisplayFrame(visibleFrame);

            int nVisivleBottom = visibleFrame.bottom;
            int dy = decorView.getHeight();
            // Example: decor height 2000 and visible bottom 1200 give a height of 800 and a ratio
            // of 0.6, so STATE_OPEN; a visible bottom of 1900 gives 100 and 0.95, so STATE_CLOSED.
            int nKeyboardHeight = dy - nVisivleBottom;
            // Repeated layouts that produce the same height are silent, so only changes are
            // reported.
            if (lastHeight != nKeyboardHeight) {

                boolean nScreenHeightThan80Percent70Percent = ((double) nVisivleBottom / (double) dy) > 0.8;

                if (lastHeight == -1) {
                    notifyListener(STATE_INITIAL, nKeyboardHeight, nVisivleBottom);
                } else {
                    if (nScreenHeightThan80Percent70Percent) {
                        notifyListener(STATE_CLOSED, nKeyboardHeight, nVisivleBottom);
                    } else {
                        notifyListener(STATE_OPEN, nKeyboardHeight, nVisivleBottom);
                    }
                }
            }
            // Updated on every pass, so the next comparison always uses the latest measurement.
            lastHeight = nKeyboardHeight;
        }
    }

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int state, int keyboardHeight, int visivleBottom);
    }

}
