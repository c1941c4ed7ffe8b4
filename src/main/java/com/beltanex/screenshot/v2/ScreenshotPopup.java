package com.beltanex.screenshot.v2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A small thumbnail of a new screenshot at the screen's side; tapping it hands the screenshot to
 * the callback. Images older than the manager, or not of the full screen's size (in either orientation), are not
 * screenshots of this app and are ignored. It closes by itself after a few seconds. Without an activity (an app-wide watch)
 * there is no window to show it on, and the screenshot is handed on at once.
 */
public class ScreenshotPopup {
    private static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final long createdTime;
    private final ScreenshotPopupManager.ScreenshotCallback callback;
    private final Point screenSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow window;

    public ScreenshotPopup(Context context, long createdTime,
                           ScreenshotPopupManager.ScreenshotCallback callback, Point screenSize) {
        this.context = context;
        this.createdTime = createdTime;
        this.callback = callback;
        this.screenSize = screenSize;
    }

    public void show(Uri uri) {
        String path = null;
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                long addedMillis = cursor.getLong(1) * 1000;
                int width = cursor.getInt(2);
                int height = cursor.getInt(3);
                if (addedMillis < createdTime || (screenSize != null && !(width == screenSize.x && height == screenSize.y
                        || width == screenSize.y && height == screenSize.x))) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(context instanceof Activity)) {
            if (callback != null) callback.onScreenshot(uri, path);
            return;
        }
        if (((Activity) context).isFinishing()) return;
        final String imagePath = path;
        ImageView thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setImageURI(uri);
        int width = screenSize != null && screenSize.x > 0 ? screenSize.x / 5 : 200;
        dismiss();
        window = new PopupWindow(thumbnail, width, width * 16 / 9);
        thumbnail.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onScreenshot(uri, imagePath);
            }
        });
        window.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        handler.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
