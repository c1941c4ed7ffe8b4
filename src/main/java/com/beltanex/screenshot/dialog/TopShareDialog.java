/*
 * Shows a full-width, non-modal banner at the top of the screen with a share view that reports
 * taps to a ShareClickListener. The user can swipe the banner up to dismiss it. Each show
 * schedules a dismiss 4 seconds later on a main-thread handler, unless cancelAutoDismiss has
 * dropped that handler. The data string is only stored and returned for the caller.
 */
package com.beltanex.screenshot.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alvirel.comdialog.v2.CommonDialog;
import com.beltanex.screenshotlibrary.R;

public class TopShareDialog extends CommonDialog implements View.OnClickListener {

    private View shareView;
    private Runnable dismissRunnable;
    private String data;
    /**
     * Created in the constructor and set to null for good by cancelAutoDismiss, after which show
     * no longer schedules the dismiss.
     */
    private Handler handler;
    private View rootView;

    public TopShareDialog(Context context) {
        super(context, R.style.ShareTopDialog);
        setContentView(R.layout.screenshot_share_top_layout);
        initWindow();
        handler = new Handler(Looper.getMainLooper());
        initViews();
    }

    private void initViews() {
        rootView  = findViewById(R.id.ll_root);
        shareView = findViewById(R.id.share_view);
        shareView.setOnClickListener(this);
    }

    private void initWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.TOP);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public String getData() {
        return data;
    }

    public void cancelAutoDismiss(){
        if(handler != null){
            handler.removeCallbacks(dismissRunnable);
            handler = null;
        }
    }

    private ShareClickListener clickListener;
    public void setOnShareClickListener(ShareClickListener listener){
        clickListener = listener;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(shareView)){
            if(clickListener != null){
                clickListener.onShareClicked();
            }
        }
    }

    /**
     * Holds the finger's Y from the previous move or down event. It is updated on each move, so
     * deltaY is the step since the last event, not since the touch began.
     */
    private float startY = 0;
    private float deltaY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved up: startY 150 and a new Y of 130 give deltaY 20,
                // so the content scrolls 20 px up.
                deltaY = startY - ev.getY();
                Log.e("CXL","startY=="+startY);
                Log.e("CXL","ev.getY=="+ev.getY());
                Log.e("CXL","moveY=="+deltaY);
                // Follow the finger upwards, never below the resting position
                rootView.scrollBy(0,(int)deltaY);
                startY = ev.getY();
                // Clamping keeps a downward drag from pulling the content below its resting
                // position.
                if(rootView.getScrollY() < 0){
                    rootView.scrollTo(0,0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Swiping up far enough dismisses the dialog
                if(rootView.getScrollY() > rootView.getHeight() / 2 && deltaY >= 0){
                    dismiss();
                }
                // The scroll is reset on every release, dismissed or not, so the next show starts
                // from the rest position.
                rootView.scrollTo(0,0);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void show() {
        if(handler != null){
            handler.removeCallbacks(dismissRunnable);
            dismissRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        // Exceptions from a late dismiss are caught and printed rather than
                        // leaving the handler task.
                        try {
                            dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable,4000);
        }
        super.show();
    }

    public interface ShareClickListener{
        void onShareClicked();
    }
}
