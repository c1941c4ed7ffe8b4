/*
 * Detects new pictures in the media store and reports screenshots to a ScreenshotListener on the
 * main thread. start registers one ImageChangeObserver each for internal and external images.
 * Their debounced changes ask a ScreenshotPopupManager to show a popup, and its callback, filtered
 * against the last path, posts a message that the handler turns into listener.onScreenshot. stop
 * dismisses the popup and unregisters the observers, while release clears every pending message
 * and runnable on the shared handler.
 */
package com.beltanex.screenshot.v2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ScreenshotListenManager {

    public static final String TAG = "ScreenShotListenManager";
    private Context context;
    private ImageChangeObserver internalObserver = null;
    private ImageChangeObserver externalObserver = null;
    private Handler handler;
    /**
     * Checked when a change arrives: false suppresses popups while the observers stay registered.
     */
    boolean enabled = true;
    private ScreenshotListener listener = null;
    /**
     * Path of the last screenshot reported; a callback carrying the same path is dropped.
     */
    private String lastPath;
    ScreenshotPopupManager popupManager;

    public ScreenshotListenManager(Context context) {
        this.context = context;
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Code 1 carries the Uri from the popup callback, and other codes or objects are
                // ignored. Returning false lets Handler.handleMessage run as well.
                if(msg.what == 1){
                    if(msg.obj instanceof Uri){
                        if(null != listener){
                            listener.onScreenshot((Uri)msg.obj);
                        }
                    }
                }
                return false;
            }
        };
        handler = new Handler(Looper.getMainLooper(),callback);
    }

    public void release(){
        if(handler != null){
            // Passing null removes everything queued on this handler, including the observers'
            // pending dispatch runnables, since they share it.
            handler.removeCallbacksAndMessages(null);
        }
        if(popupManager != null){
            popupManager.dismissPopup();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void start(){
        // A new popup manager is made on each start, so its creation time and screen size are
        // taken when listening begins.
        popupManager = new ScreenshotPopupManager(context);
        ScreenshotPopupManager.ScreenshotCallback screenshotCallback = new ScreenshotPopupManager.ScreenshotCallback() {
            @Override
            public void onScreenshot(Uri uri, String picPath) {
                // The same picture may be reported more than once
                if(TextUtils.equals(lastPath, picPath)){
                    return;
                }
                lastPath = picPath;
                if(handler != null){
                    // Posting through the handler delivers onScreenshot on the main thread
                    // wherever the callback runs.
                    Message.obtain(handler,1,uri).sendToTarget();
                }
            }
        };
        popupManager.setCallback(screenshotCallback);
        ImageChangeObserver.ChangeListener listener = new ImageChangeObserver.ChangeListener() {
            @Override
            public void onImageChanged(boolean selfChange, Uri uri) {
                if(enabled && popupManager != null){
                    popupManager.showPopup(uri);
                }
            }
        };
        // Both observers use the main-thread handler, so their dispatch and showPopup run on the
        // main thread.
        internalObserver = new ImageChangeObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,handler);
        internalObserver.setChangeListener(listener);
        externalObserver = new ImageChangeObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,handler);
        externalObserver.setChangeListener(listener);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // notifyForDescendants is true only above P (API 28), i.e. from API 29. Both
            // registrations share one try, so if the first throws, the second is skipped.
            contentResolver.registerContentObserver(
                    internalObserver.getWatchedUri(),
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.P,
                    internalObserver
            );
            contentResolver.registerContentObserver(
                    externalObserver.getWatchedUri(),
                    Build.VERSION.SDK_INT > Build.VERSION_CODES.P,
                    externalObserver
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stop(){
        if(popupManager != null){
            popupManager.dismissPopup();
        }
        ContentResolver contentResolver = context.getContentResolver();
        if(internalObserver != null){
            try {
                contentResolver.unregisterContentObserver(internalObserver);
            }catch (Exception e){
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if(externalObserver != null){
            try {
                contentResolver.unregisterContentObserver(externalObserver);
            }catch (Exception e){
                e.printStackTrace();
            }
            externalObserver = null;
        }
    }

    public interface ScreenshotListener {
        void onScreenshot(Uri uri);
    }
}
