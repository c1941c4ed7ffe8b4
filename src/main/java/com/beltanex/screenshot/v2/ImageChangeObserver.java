/*
 * Watches a content Uri and ignores changes outside it. Changes inside it are debounced, so the
 * ChangeListener hears only the last change in each 200 ms quiet period, on the given handler's
 * thread.
 */
package com.beltanex.screenshot.v2;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class ImageChangeObserver extends ContentObserver {

    ChangeListener listener;
    private Handler handler;
    private Uri watchedUri;
    /**
     * These hold the latest change and are overwritten on each one, then read when the runnable
     * runs, so earlier changes within the window are dropped.
     */
    private boolean selfChange;
    private Uri changedUri;

    public ImageChangeObserver(Uri watchedUri, Handler handler) {
        super(handler);
        this.watchedUri = watchedUri;
        this.handler = handler;
    }

    // Only the latest change within 200 ms is delivered
    private void scheduleDispatch(boolean selfChange, Uri uri){
        this.selfChange = selfChange;
        this.changedUri = uri;
        // Without a handler nothing is scheduled and the listener is never told.
        if(handler != null){
            handler.removeCallbacks(dispatchRunnable);
            handler.postDelayed(dispatchRunnable,200);
        }
    }

    public Uri getWatchedUri() {
        return watchedUri;
    }

    public void setChangeListener(ChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // The prefix match also accepts child Uris, such as a single image's Uri under the watched
        // collection.
        if(uri != null && uri.toString().startsWith(watchedUri.toString())){
            scheduleDispatch(selfChange,uri);
        }
    }

    Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            if(listener != null){
                listener.onImageChanged(selfChange,changedUri);
            }
        }
    };

    public interface ChangeListener{
        void onImageChanged(boolean selfChange, Uri uri);
    }
}
