/*
 * Builds a shareable screenshot image and saves it to a file. A captured top image is framed by a
 * nine-patch and placed above a bottom banner that is scaled to the framed width, and a logo is
 * drawn on the banner. captureAndSave grabs the top image from a view's drawing cache, while
 * composeAndSave takes a ready bitmap. Both decode the banner resource, call composeScreenshot and
 * then saveBitmap. In non-full-page mode the status bar strip, whose height is read by reflection,
 * is cut from the top image and the layout moves up by that height.
 */
package com.beltanex.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.alvirel.common.FileTextUtils;
import com.beltanex.screenshotlibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 截屏合成处理类
 */

public class ScreenshotComposer {
    /**
     * margin is the black border on every side of the gray card. padding is the gap between the
     * top image and the card edge, and also the extra width given to the banner on each side.
     */
    private static final int margin = 56;
    private static final int padding = 20;
    /**
     * Static, so it keeps the value from the latest composeScreenshot call; the logo position
     * later in the same call reads it.
     */
    private static float scale;//底部在合成图片中的缩放比例

    /**
     * 合成截屏图片
     */
    private static Bitmap composeScreenshot(Context context, Bitmap topBitmap, Bitmap bottomBitmap, boolean isFullPage, Bitmap logoBitmap) {
        int topWidth = topBitmap.getWidth();
        Log.e("CXL", "topBitmap.getWidth()====" + topBitmap.getWidth());

        //根据图片顶部的宽度缩放底部的图片
        scale = (float) (topWidth + 2 * padding) / (float) (bottomBitmap.getWidth());
        int height;
        int imageHeight;
        if (isFullPage) {
            height = (int) (topBitmap.getHeight() + bottomBitmap.getHeight() * scale);
        } else {
            //非全屏，只要截取非状态栏的部分
            int statusBarHeight = getStatusBarHeight(context);
            // The status bar height is subtracted because that strip of the top image is clipped
            // off when it is drawn further down.
            height = (int) (topBitmap.getHeight() + bottomBitmap.getHeight() * scale - statusBarHeight);
        }
        imageHeight = height + padding;
        int imageWidth = topWidth + 2 * padding;

        //新建合成的图片
        Bitmap composedBitmap = Bitmap.createBitmap(imageWidth + 2 * margin, imageHeight + 2 * margin, Bitmap.Config.ARGB_8888);

        if (composedBitmap != null) {
            Canvas canvas = new Canvas(composedBitmap);
            //先缩放
            Bitmap scalBottom = scaleBitmap(bottomBitmap, scale);
            // 112 equals 2*margin, and 2*66 = 132 equals padding + 2*margin, so this black fill
            // covers the whole canvas.
            Rect r = new Rect(0, 0, imageWidth + 112, height + 2 * 66);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setStyle(Paint.Style.FILL);

            p.setColor(Color.BLACK);// 设置黑色
            canvas.drawRect(r, p);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(0xFFF1F1F1);// 设置灰色
            canvas.drawRect(new Rect(margin, margin, imageWidth + margin, imageHeight + margin), paint);

            Bitmap nameplateBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.screen_shot_bg);
            // The frame nine-patch is stretched over the area around the top image. The small
            // fixed offsets in the rects below set where the frame sits in each mode.
            NinePatch patch = new NinePatch(nameplateBitmap, nameplateBitmap.getNinePatchChunk(), null);
            Rect rect = null;
            if (isFullPage)
                rect = new Rect(margin + 9, margin + 8, margin+topWidth+padding+11, margin+topBitmap.getHeight() + padding + 12);
            else {
                rect = new Rect(margin + 8, margin + 10, margin+topWidth+padding+12,
                        margin + topBitmap.getHeight() + padding - getStatusBarHeight(context) + 12 - 2);
            }
            patch.draw(canvas, rect);
            // In full-page mode the top image sits padding inside the card. The banner is drawn at
            // the card's left edge across the full imageWidth, directly below the top image plus
            // padding.
            if (isFullPage) {
                //先画左上的图片
                canvas.drawBitmap(topBitmap, margin + 20, margin + 20, null);

                //再画下边的图片
                canvas.drawBitmap(scalBottom, margin, margin + topBitmap.getHeight() + padding, null);
            } else {
                //先截取非状态栏的部分，画左上的图片
                canvas.save();
                //先画左上的图片
                canvas.clipRect(margin + 20, margin + 20, margin + topWidth + padding, margin + topBitmap.getHeight() + 20 - getStatusBarHeight(context));
                // The bitmap is drawn statusBarHeight+2 pixels above the clip top (−20+18), so its
                // status bar strip falls outside the clip and is cut off. save/restore keeps the
                // clip from affecting later draws.
                canvas.drawBitmap(topBitmap, margin + 20, margin + 20 - getStatusBarHeight(context) - 20 + 18, null);
                canvas.restore();
                //再画下边的图片
                canvas.drawBitmap(scalBottom, margin, margin + topBitmap.getHeight() + 20 - getStatusBarHeight(context) - 20 + 18, null);
            }

            // The logo is scaled so its width is 0.191225 of imageWidth. startX adds half of the
            // remaining 0.808775, which centres the logo horizontally because the two fractions
            // sum to 1. startY places it 0.45079 of the scaled banner height below the banner's
            // top.
            float ratio = (float) (0.191225 * imageWidth / logoBitmap.getWidth());
            Log.e("CXL", "ratio" + ratio);
            //画logo
            int startX = margin + (int) (0.808775 * imageWidth) / 2;
            int startY = (int) (0.45079 * scale * bottomBitmap.getHeight());
            Log.e("CXL", "bottomBitmap.getHeight()" + bottomBitmap.getHeight());
            Log.e("CXL", "bottomBitmap.getWidth()" + bottomBitmap.getWidth());
            Log.e("CXL", "" + scale);
            Log.e("CXL", "" + startY);
            if (isFullPage)
                canvas.drawBitmap(scaleBitmap(logoBitmap, ratio), startX, margin + topBitmap.getHeight() + padding + startY, null);
            else {
                canvas.drawBitmap(scaleBitmap(logoBitmap, ratio), startX,
                        margin + topBitmap.getHeight() + padding + startY - getStatusBarHeight(context) - 1, null);
                Log.e("CXL", "" + (margin + topBitmap.getHeight() + padding + startY - getStatusBarHeight(context) + 2));
            }
        }

        return composedBitmap;
    }


    /**
     * 获取屏幕截图
     */
    public static Bitmap captureView(Context context, View view) {
        // The view is measured at exactly the screen width with an unbounded height, so the bitmap
        // takes the view's full content height. RGB_565 has no alpha, so a white background is
        // painted before the view draws.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(context.getResources().getColor(R.color.bg_Color_FFFFFF));
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取状态栏的高度
     */
    private static int getStatusBarHeight(Context act) {
        // Reads the platform's internal status bar dimen id by reflection. If any step fails, the
        // exception is caught and 0 is returned, so nothing is subtracted for the status bar.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = (Integer) field.get(obj);
            sbar = act.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * 获取一个view的截图
     */
    public static Bitmap captureViewCache(View v) {
        // Focus and pressed state are cleared so their highlights do not appear in the capture.
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A nonzero earlier background colour means an existing cache may have been built with it,
        // so the cache is dropped and rebuilt with a transparent background.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();

        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // The cache is copied before destroyDrawingCache releases it. Both exit paths restore the
        // two saved cache settings.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * bitmap纵向合并
     *
     * @param bitmapTop    上bitmap
     * @param bitmapBottom 下bitmap
     */
    public static Bitmap mergeVertically(Context context, Bitmap bitmapTop, Bitmap bitmapBottom) {
        // The output width is the wider of the two inputs, so the narrower image leaves white
        // space on its right. Any exception is caught, so the result can be null.
        Bitmap newBitmap = null;
        try {
            int width = Math.max(bitmapTop.getWidth(), bitmapBottom.getWidth());
            int height = bitmapTop.getHeight() + bitmapBottom.getHeight();
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(context.getResources().getColor(R.color.bg_Color_FFFFFF));
            canvas.drawBitmap(bitmapTop, 0, 0, null);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(bitmapBottom, 0, bitmapTop.getHeight(), paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    //回收bitmap
    private static void recycleBitmaps(Bitmap... bitmaps) {
        // Null and already-recycled entries are skipped, so the array may contain both.
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                try {
                    if (!bitmaps[i].isRecycled()) {
                        bitmaps[i].recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存Bitmap到本地
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Returns null when external storage is not mounted or an IOException occurs. Otherwise it
        // returns the absolute path of a new file whose name carries the current time in
        // milliseconds.
        String suc_path = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File file_path = FileTextUtils.getStorageDirectory(context, Environment.DIRECTORY_DCIM);
                if (!file_path.exists()) {
                    file_path.mkdir();
                }
                String filename = "uu_s_s_" + System.currentTimeMillis() + ".jpg";
                File file = new File(file_path, filename);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                suc_path = file.getAbsolutePath();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return suc_path;
    }

    /**
     * 合成并保存图片
     */
    public static String composeAndSave(Context context, Bitmap topBitmap, boolean isFullPage, Bitmap logoBitmap) {
        // On success this recycles the caller's topBitmap and logoBitmap as well as the composed
        // and banner bitmaps, so the caller must not use those bitmaps afterwards.
        if (context == null || logoBitmap == null)
            return null;

        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bottom_img);
        if (bottomBitmap != null && topBitmap != null) {
            Bitmap composed = composeScreenshot(context, topBitmap, bottomBitmap, isFullPage, logoBitmap);
            if (composed != null) {
                String path = saveBitmap(context, composed);
                Bitmap[] bmps = new Bitmap[]{topBitmap, logoBitmap, composed, bottomBitmap};
                recycleBitmaps(bmps);
                return path;
            }
        }

        return null;
    }

    /**
     * 合成图片并保存
     */
    public static String captureAndSave(Context context, View topView, boolean isFullPage, Bitmap logoBitmap) {
        // Unlike composeAndSave, this method recycles none of its bitmaps.
        if (context == null || topView == null || logoBitmap == null)
            return null;

        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bottom_img);
        Bitmap topBitmap = captureViewCache(topView);
        if (bottomBitmap != null && topBitmap != null) {
            Bitmap composed = composeScreenshot(context, topBitmap, bottomBitmap, isFullPage, logoBitmap);

            if (composed != null) {
                String path = saveBitmap(context, composed);
                return path;
            }
        }

        return null;
    }

    /**
     * 缩放bitmap
     */
    private static Bitmap scaleBitmap(Bitmap bit, float scale) {
        // 获得图片的宽高
        int width = bit.getWidth();
        int height = bit.getHeight();
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
        return newBitmap;
    }
}
