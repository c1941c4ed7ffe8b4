/*
 * Builds a shareable image from a picture at a Uri on a background thread: a header graphic,
 * scaled to the picture's width, is merged ahead of the decoded picture, and a panel of user,
 * city, time, version and device details, rendered from views, is merged after it before saving.
 * Callers set a ShotCallback and then call start, which shows a waiting dialog. run decodes,
 * composes and saves off the main thread, then posts to a Handler on the main looper, which
 * dismisses the dialog and calls onSaved with the saved path or onFailed. cancel sets a flag and
 * clears queued messages so no callback follows, but it does not stop run.
 */
package com.milanix.beltanex.worker.shot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alvirel.common.DeviceInfo;
import com.alvirel.common.ImageSaver;
import com.alvirel.dialog.MessageDialog;
import com.beltanex.screenshot.ScreenshotComposer;
import com.milanix.beltanex.lib.util.ImageCompressor;
import com.milanix.beltanex.worker.utils.AppUtils;
import com.dradevio.support.lib.ColorUtil;
import androidx.core.content.res.ResourcesCompat;
import com.dradevio.system.R;
import com.dradevio.system.app.AppServices;
import com.dradevio.system.app.BaseUserInfoAccessor;
import com.dradevio.system.app.UuApplication;
import com.dradevio.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotThread extends Thread {
    private Activity activity;
    private Uri uri;
    private MessageDialog dialog;
    private Handler handler;
    /**
     * Set by cancel and read by the main-thread handler; start resets it to false.
     */
    private boolean cancelled = false;
    /**
     * Receives results on the main thread; when null, results are dropped after the dialog closes.
     */
    private ShotCallback listener;
    private final int mode = 2;

    public ScreenshotThread(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
        // Bound to the main looper so the dialog and listener are touched only on the UI thread,
        // whatever thread posts. A what of 0 means failure, and a what of 1 means success with the
        // saved path in obj.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is closed for every message, even after cancel, because this runs
                // before the cancelled check.
                dismissDialog();
                if (cancelled) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        if (listener != null) {
                            listener.onFailed();
                        }
                        break;
                    case 1:
                        // The instanceof check also rejects a null obj, so a success message
                        // without a path produces no callback.
                        if (listener != null && msg.obj instanceof String) {
                            listener.onSaved((String) msg.obj);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Lays out the items two per row: an even index opens a new row and the next odd index fills
     * the last row. The five default items give the rows [id, city], [time, version] and [device].
     * The lone device entry has weight 1 of the row's weight sum 2, so it takes half the width.
     */
    private LinearLayout buildInfoPanel() {
        LinearLayout panel = newInfoContainer();
        List<InfoItem> items = buildInfoItems();
        for (int i = 0; i < items.size(); i++) {
            InfoItem item = items.get(i);
            @DrawableRes int iconId = item.iconRes;
            String text = item.text;

            LinearLayout row;
            if (i % 2 == 0) {
                // 创建新行
                row = newInfoRow();
                panel.addView(row);
            } else {
                // 取已有行
                View last = panel.getChildAt(panel.getChildCount() - 1);
                if (last instanceof LinearLayout) {
                    row = (LinearLayout) last;
                } else {
                    // 理论上不会走到这
                    row = newInfoRow();
                    panel.addView(row);
                }
            }

            TextView textView = new TextView(activity);
            // Zero width with weight 1 makes the two text views in a row share its width equally
            // instead of sizing by text length.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            p.weight = 1;
            textView.setLayoutParams(p);
            textView.setCompoundDrawablePadding(activity.getResources().getDimensionPixelSize(R.dimen.content_3dp));
            Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), iconId, null);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // here to its minimum size; otherwise the icon has no usable size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setText(text);
            // Eleven scaled pixels, the unit the single-argument setTextSize uses.
            textView.setTextSize(11);
            textView.setTextColor(ColorUtil.getColor(activity,R.color.color_333333));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(textView);
        }

        return panel;
    }

    /**
     * 构造所有需要展示的信息项（图标 + 文本）。
     */
    private List<InfoItem> buildInfoItems() {
        // The list order fixes the panel layout, since buildInfoPanel pairs items by index.
        UuApplication app = AppUtils.getBaseApplication(activity);
        String userId = BaseUserInfoAccessor.getUserId();
        String city = BaseUserInfoAccessor.getCityName();
        String time = DateUtil.formatTime(0, AppUtils.getServerTime(activity));
        String brand = DeviceInfo.getBrand();
        String model = DeviceInfo.getModel();
        String serial = DeviceInfo.getSerial();

        List<InfoItem> list = new ArrayList<>();
        list.add(new InfoItem(R.drawable.icon_shot_id, userId));
        list.add(new InfoItem(R.drawable.icon_shot_city, city));
        list.add(new InfoItem(R.drawable.icon_shot_time, time));
        list.add(new InfoItem(R.drawable.icon_shot_version, "1.1.0.0"));
        // String concatenation turns a null brand, model or serial into the text null instead of
        // failing.
        list.add(new InfoItem(R.drawable.icon_shot_device, brand + " " + model + " " + serial));

        // Debug builds add a sixth item, which fills the empty second column of the third row.
        if (UuApplication.debugMode) {
            list.add(new InfoItem(R.drawable.icon_shot_device, "SPEAK TYPE:" + AppServices.getBaseUserInfoConfig().getVoiceBroadcastType()));
        }
        return list;
    }

    /**
     * 新建一行（水平两列）。
     */
    private LinearLayout newInfoRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 2 with each cell weighted 1 keeps a single cell at half width instead of
        // stretching it across the row.
        row.setWeightSum(2f);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Each row's top margin supplies the vertical spacing, including above the first row,
        // because the container has no top padding.
        rowLp.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.content_8dp);
        row.setLayoutParams(rowLp);
        return row;
    }

    /**
     * 新建信息容器（垂直）。
     */
    private LinearLayout newInfoContainer() {
        LinearLayout layoutAll = new LinearLayout(activity);
        layoutAll.setOrientation(LinearLayout.VERTICAL);
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.content_16dp);
        layoutAll.setPadding(pad, 0, pad, pad);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutAll.setLayoutParams(params);
        // Gives the panel a solid white background behind the text when it is captured to a
        // bitmap.
        layoutAll.setBackgroundResource(R.color.color_FFFFFF);
        return layoutAll;
    }




    /**
     * Nulls the field after dismissing, so a second call finds nothing to close and only logs.
     */
    public void dismissDialog(){
        // 关闭对话框
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }else{
            Log.i("Finals","mDialog== NULL");
        }
    }

    public void showDialog() {
        // Closes any earlier dialog first so it is not left open with no reference to it.
        dismissDialog();
        dialog = new MessageDialog(activity,"正在获取图片,请稍后。。。");
        dialog.show();
    }

    /**
     * Queued messages are removed, and a later one from a still-running run is ignored by
     * handleMessage because of the flag. The worker thread keeps going and may still save the
     * image.
     */
    public void cancel() {
        this.cancelled = true;
        dismissDialog();
        handler.removeCallbacksAndMessages(null);

    }

    public void setListener(ShotCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Stays null unless every step through saving succeeds; a null or empty value leads to the
        // failure message.
        String result = null;
        Bitmap bitmapDef;
        // A decoding failure leaves bitmapDef null, which skips all composition and reports
        // failure.
        try {
            bitmapDef = ImageCompressor.decodeUri(activity, uri);
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmapDef = null;
        }
        if (bitmapDef != null) {
            try {
                Bitmap bmp1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_shot_head_img);
                if (bmp1 != null) {
                    // Scales the header to the picture's width. A 1080-pixel picture with a
                    // 540-pixel header gives 2.0, producing a header 1080 pixels wide and twice
                    // its height; the same factor on both axes keeps the aspect ratio.
                    float rateW = ((float) bitmapDef.getWidth()) / bmp1.getWidth();
                    if (rateW != 1.0f) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(rateW, rateW);
                        // 根据缩放比例生成新的位图
                        bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix, true);
                    }
                    if (bmp1 != null) {
                        Bitmap bmpTemp = ScreenshotComposer.mergeVertically(activity, bmp1, bitmapDef);
                        // If merging returns null, the plain picture is kept and the info panel is
                        // still attached.
                        if (bmpTemp != null) {
                            bitmapDef = bmpTemp;
                        }
                    }
                }
            } catch (Exception ex) {
                // A header failure is only logged, and composition continues with the picture as
                // it stands.
                ex.printStackTrace();
            }
            // 合并信息
            try {
                // The panel is captured to a bitmap and merged after the picture, and the path
                // returned by saveBitmap becomes the result.
                LinearLayout layoutAll = buildInfoPanel();
                Bitmap bmpTem = ScreenshotComposer.captureView(activity, layoutAll);
                if (bmpTem != null) {
                    Bitmap bmpTemp = ScreenshotComposer.mergeVertically(activity, bitmapDef, bmpTem);
                    if (bmpTemp != null) {
                        result = ScreenshotComposer.saveBitmap(activity, bmpTemp);
                    }
                }
            } catch (Exception ex) {
                // Any failure here leaves result null, so the listener gets onFailed.
                ex.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(result)) {
            handler.sendEmptyMessage(0);
        } else {
            // The gallery is told about the saved file before the success message is sent.
            ImageSaver.notifyGallery(activity,result);
            Message msg = handler.obtainMessage();
            msg.obj = result;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    @Override
    public synchronized void start() {
        // When start is called on the main thread, the handler cannot process the message from run
        // until start returns, so the dialog is shown before it is dismissed.
        super.start();
        cancelled = false;
        showDialog();
    }

    /**
     * 信息项：图标 + 文本。
     */
    private static class InfoItem {
        public InfoItem(@DrawableRes int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
        @DrawableRes
        int iconRes;
        String text;
    }

    /**
     * 监听器
     */
    public interface  ShotCallback{
        /**
         * Called on the main thread with the path returned by saveBitmap.
         */
        void onSaved(String path);
        /**
         * Called on the main thread when decoding, composing or saving produced no path.
         */
        void onFailed();

    }
}
