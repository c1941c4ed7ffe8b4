/*
 * Base for dialog controllers: it holds the Context, a DialogWindow and an optional payload of
 * type T that subclasses hand back to click listeners. Subclasses override setupView to set the
 * window's content and find their views, and that call must come before any setter that touches
 * those views. Click handlers call OnDialogClickListener.onButtonClick and then close only when it
 * returns true. The int constants give the button style and action codes that the source-only
 * annotations mark.
 */
package com.dradevio.driver.dialog.process;

import android.content.Context;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseDialogProcess<T> {
    protected Context context;
    protected DialogWindow dialog;
    protected T data;

    public BaseDialogProcess(Context context, DialogWindow dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * A null window makes close a no-op.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setupView() {

    }

    public void setData(T data) {
        this.data = data;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonAction {
    }

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALTERNATE = 1;

    public static final int ACTION_FIRST = 0;
    public static final int ACTION_SECOND = 1;
    public static final int ACTION_THIRD = 2;

    public interface DialogWindow {
        void setContentView(int layoutId);

        <T extends View> T findViewById(int id);

        void setCancelable(boolean cancelable);

        void setCanceledOnTouchOutside(boolean cancel);

        void dismiss();
    }

    /**
     * Returns true when the dialog should be closed after the click.
     */
    public interface OnDialogClickListener<P extends BaseDialogProcess<T>, T> {
        boolean onButtonClick(P process, @ButtonAction int action, T data);
    }
}
