package com.dradevio.driver.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.dradevio.driverdialog.R;

/**
 * Base of the app's dialog views. The window is set up through onInitWindow: when a subclass
 * calls initWindow, and again when the dialog is first created.
 */
public class DialogView extends Dialog {

    public DialogView(Context context) {
        this(context, R.style.FDialog);
    }

    public DialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    public void initWindow() {
        Window window = getWindow();
        if (window != null) {
            onInitWindow(window);
        }
    }

    /**
     * Full width, as tall as the content. Subclasses add gravity and animations.
     */
    protected void onInitWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
