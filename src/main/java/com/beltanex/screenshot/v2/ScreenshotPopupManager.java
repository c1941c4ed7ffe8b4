/*
 * Creates and shows one ScreenshotPopup at a time for a changed image Uri. Each popup gets the
 * manager's creation time, its callback and the screen size measured once at construction.
 */
package com.beltanex.screenshot.v2;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenshotPopupManager {

    ScreenshotPopup popup;
    private Context context;
    /**
     * Wall-clock time at construction, passed unchanged to every popup.
     */
    private long createdTime = 0;
    private Point screenSize;
    ScreenshotCallback callback;

    public ScreenshotPopupManager(Context context) {
        this.context = context;
        createdTime = System.currentTimeMillis();
        screenSize = getRealScreenSize();
    }


    /**
     * Measures the full display: getRealSize from API 17, hidden getRawWidth and getRawHeight
     * through reflection before that, and the plain display size if reflection fails. The Point is
     * created first, so a failure before it is set returns (0, 0) instead of null.
     */
    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(screenSize);
            } else {
                // Older platforms expose the raw size only through hidden methods
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenSize.set(
                            (Integer) mGetRawW.invoke(display),
                            (Integer) mGetRawH.invoke(display)
                    );
                } catch (Exception e) {
                    screenSize.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    public void dismissPopup(){
        if(popup != null){
            popup.dismiss();
        }
    }

    public void showPopup(Uri uri){
        // The callback is captured here, so setCallback must come before showPopup. The popup
        // still showing is dismissed first, so dismissPopup reaches the only one on screen.
        dismissPopup();
        popup = new ScreenshotPopup(context,createdTime,callback,screenSize);
        popup.show(uri);
    }

    public void setCallback(ScreenshotCallback callback){
        this.callback = callback;
    }

    /**
     * ScreenshotListenManager implements this and drops repeats of the same path.
     */
    public interface ScreenshotCallback{
        void onScreenshot(Uri uri,String path);
    }
}
