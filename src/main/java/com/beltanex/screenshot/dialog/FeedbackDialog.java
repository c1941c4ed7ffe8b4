/*
 * Shows a small, non-modal dialog in the top-right corner that previews an image Uri and lists
 * feed items from the caller. It dismisses itself 4 seconds after each show unless auto-dismiss
 * was cancelled. The constructor sets the layout, then the window, then finds the views and makes
 * the main-thread handler. show schedules the dismiss on that handler, and cancelAutoDismiss drops
 * both the pending task and the handler.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.alvirel.comdialog.v2.CommonDialog;
import com.beltanex.screenshot.FeedList;
import com.beltanex.screenshotlibrary.R;
import com.dradevio.lib.imageloader.ImageLoader;

import java.util.List;

public class FeedbackDialog extends CommonDialog {

    private Handler handler;
    private Runnable dismissRunnable;

    protected View previewView;
    FeedList feedList;

    private Context context;

    public FeedbackDialog(Context context) {
        super(context, R.style.ShareTopDialog);
        this.context = context;
        // Set before initViews, whose findViewById lookups search this layout.
        setContentView(R.layout.dialog_shotcast_feedback);
        initWindow();
        initViews();
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void initViews() {
        previewView = findViewById(R.id.screen_preview);
        feedList = (FeedList) findViewById(R.id.feed_list);
    }

    private void initWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int dialogTop = context.getResources().getDimensionPixelSize(R.dimen.screenshotlib_dialog_top);
        attributes.y = dialogTop;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        // Touches outside go to the windows behind and the dialog takes no focus, so the screen
        // below stays usable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showPreview(Uri uri){
        if(previewView != null){
            ImageLoader.with(context).load(previewView,uri);
        }
    }

    public void cancelAutoDismiss(){
        if(handler != null){
            handler.removeCallbacks(dismissRunnable);
            // Nulling makes the cancel permanent for this dialog: show checks the handler and
            // skips scheduling from then on.
            handler = null;
        }
    }

    public void setFeeds(List<FeedList.FeedItem> items){
        feedList.setItems(items);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        if(feedList != null){
            feedList.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public void show() {
        if(handler != null){
            handler.removeCallbacks(dismissRunnable);
            // A fresh runnable is made on each show, and the previous one was removed just above,
            // so each show restarts the 4000 ms countdown instead of stacking dismissals.
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    // The dialog may already be closed when the delay ends.
                    if (isShowing()) {
                        dismiss();
                    }
                }
            };
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable,4000);
        }
        super.show();
    }
}
