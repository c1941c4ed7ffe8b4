/*
 * Draws a scanning overlay above its children: a translucent mask around a centred square window,
 * corner brackets, up to two centred text lines below the window, and a line that sweeps down the
 * window. The styling is read once from uuCamera XML attributes. An endless ValueAnimator moves
 * scanProgress from 0 to 100, and each step invalidates the view, so onDraw recomputes the window
 * and redraws everything. The animation runs only while scanning is true and the view is attached
 * to a window.
 */
package com.dradevio.lib.qrmodule.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.dradevio.cameraqrmodule.R;

/**
 * 扫描界面
 */
public class ScanView extends FrameLayout {

    /**
     * Pixel thickness of the corner bars and the scan line. It is taken off twice from the sweep
     * height.
     */
    private static final int CORNER_THICKNESS = 5;
    private Paint paint;
    private int maskColor;
    private int cornerLength;
    private int borderColor;
    private int textColor;
    private int textSize;
    private int secondTextColor;
    private int secondTextSize;
    private String text;
    private String secondText;
    private int textPaddingTop;
    private int secondTextPaddingTop;
    private Drawable scanLine;
    private int paddingLeftRight = 0;
    /**
     * This stays 0 when no attributes are given. With padding also 0, computeScanRect then yields
     * a zero-size window at the centre.
     */
    private int scanWidth = 0;
    /**
     * Sweep position as a percentage from 0 to 100, written by the animator.
     */
    private float scanProgress = 0;
    ValueAnimator animator = null;
    /**
     * Holds the requested state so that onAttachedToWindow can start an animation that setScan
     * could not start before attach.
     */
    boolean scanning = true;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the overlay draw.
        setWillNotDraw(false);
        readAttributes(context, attrs);
        setScan(true);
    }

    /**
     * Fills the four bands around the window and leaves the window clear. The +1 on right and
     * bottom starts the mask one pixel past those edges.
     */
    private void drawMask(Canvas canvas, Rect rect) {
        paint.setColor(maskColor);
        if (rect != null) {
            // 上方矩形
            canvas.drawRect(0, 0, getWidth(), rect.top, paint);
            // 左中矩形
            canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
            // 右中矩形
            canvas.drawRect(rect.right + 1, rect.top, getWidth(), rect.bottom + 1, paint);
            // 下方矩形
            canvas.drawRect(0, rect.bottom + 1, getWidth(), getHeight(), paint);
        }
    }

    /**
     * Each corner is two bars inside the window, cornerLength long and CORNER_THICKNESS wide.
     */
    private void drawCorners(Canvas canvas, Rect rect) {
        paint.setColor(borderColor);

        // 左上角上面
        canvas.drawRect(rect.left, rect.top, rect.left + cornerLength, rect.top + CORNER_THICKNESS, paint);
        // 左上角左面
        canvas.drawRect(rect.left, rect.top, rect.left + CORNER_THICKNESS, rect.top + cornerLength, paint);

        // 右上角上面
        canvas.drawRect(rect.right - cornerLength, rect.top, rect.right, rect.top + CORNER_THICKNESS, paint);
        // 右上角右面
        canvas.drawRect(rect.right - CORNER_THICKNESS, rect.top, rect.right, rect.top + cornerLength, paint);

        // 左下角下面
        canvas.drawRect(rect.left, rect.bottom - CORNER_THICKNESS, rect.left + cornerLength, rect.bottom, paint);
        // 左下角左面
        canvas.drawRect(rect.left, rect.bottom - cornerLength, rect.left + CORNER_THICKNESS, rect.bottom, paint);

        // 右下角下面
        canvas.drawRect(rect.right - cornerLength, rect.bottom - CORNER_THICKNESS, rect.right, rect.bottom, paint);
        // 右下角右面
        canvas.drawRect(rect.right - CORNER_THICKNESS, rect.bottom - cornerLength, rect.right, rect.bottom, paint);

    }

    private void drawScanLine(Canvas canvas, Rect rect) {
        // Example: a 600 px window leaves 590 px of travel. At progress 50 the line top is
        // rect.top + 295; at 100 the 5 px line ends at rect.bottom - 5.
        float disHeight = rect.height() - CORNER_THICKNESS - CORNER_THICKNESS;
        disHeight = disHeight * (scanProgress / 100.0f);
        int lineTop = (int) (disHeight + rect.top);

        if (scanLine != null) {
            scanLine.setBounds(rect.left, lineTop, rect.right, lineTop + CORNER_THICKNESS);
            scanLine.draw(canvas);
        }
    }

    private void drawText(Canvas canvas, Rect rect) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // drawText takes y as the baseline, so the first line's baseline sits textPaddingTop below
        // the window.
        float textTop = rect.bottom + textPaddingTop;

        // 第1行
        if (!TextUtils.isEmpty(text)) {
            float textLength = paint.measureText(text);
            // This centres the text across the whole view, which is also the window's centre.
            // Example: width 1080 and text 300 wide give x = 390.
            canvas.drawText(text, (getWidth() - textLength) / 2f, textTop, paint);
        }

        // 第2行
        paint.setColor(secondTextColor);
        // Colour and size are switched before measuring, so the second line is measured at its own
        // size.
        paint.setTextSize(secondTextSize);
        if (!TextUtils.isEmpty(secondText)) {
            float textLength = paint.measureText(secondText);
            // The second baseline is textSize plus secondTextPaddingTop below the first. It keeps
            // this position even when the first line is empty.
            canvas.drawText(secondText, (getWidth() - textLength) / 2f, textTop + textSize + secondTextPaddingTop, paint);
        }
    }

    private Rect computeScanRect(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // scanSize = min(scanWidth, shorter side - 2 * paddingLeftRight). Example: on 1080x1920
        // with padding 10, the limit is 1060; scanWidth 600 gives 600, and 1200 gives 1060.
        int scanSize = (scanWidth > (canvasWidth < canvasHeight ? (canvasWidth - paddingLeftRight * 2) : (canvasHeight - paddingLeftRight * 2))) ?
                (canvasWidth < canvasHeight ? (canvasWidth - paddingLeftRight * 2) : (canvasHeight - paddingLeftRight * 2)) :
                scanWidth;

        // This repeats the same clamp, so left = (canvasWidth - scanSize) / 2, for example (1080 -
        // 600) / 2 = 240.
        int left = (canvasWidth - ((scanWidth > (canvasWidth < canvasHeight ? (canvasWidth - paddingLeftRight * 2) : (canvasHeight - paddingLeftRight * 2))) ?
                (canvasWidth < canvasHeight ? (canvasWidth - paddingLeftRight * 2) : (canvasHeight - paddingLeftRight * 2)) : scanWidth)) / 2;

        int top = (canvasHeight - scanSize) / 2;

        // Right and bottom mirror left and top. With an odd leftover the window grows by one
        // pixel: width 1081 gives left 240, right 841, width 601.
        int right = canvasWidth - left;
        int bottom = canvasHeight - top;

        return new Rect(left, top, right, bottom);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attrs, colours and sizes stay 0 and the texts and scan line stay null, but paint
        // is still created.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.uuCamera);
            // When an attribute is absent, these defaults are used as raw pixel or colour values,
            // not dp.
            maskColor = ta.getColor(R.styleable.uuCamera_uucamMaskColor, 0x60000000);
            cornerLength = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamBorder, 15);
            borderColor = ta.getColor(R.styleable.uuCamera_uucamBorderColor, 0xFFFF6600);

            textColor = ta.getColor(R.styleable.uuCamera_uucamTextColor, 0x44FFFFFF);
            textSize = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamTextSize, 12);
            text = ta.getString(R.styleable.uuCamera_uucamText);
            textPaddingTop = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamPaddingTop, 30);

            secondTextColor = ta.getColor(R.styleable.uuCamera_uucamSecondTextColor, 0x44FFFFFF);
            secondTextSize = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamSecondTextSize, 12);
            secondText = ta.getString(R.styleable.uuCamera_uucamSecondText);
            secondTextPaddingTop = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamSecondPaddingTop, 5);

            paddingLeftRight = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamPaddingLeftRight, 10);
            scanWidth = ta.getDimensionPixelSize(R.styleable.uuCamera_uucamScanWidth, 600);

            scanLine = ta.getDrawable(R.styleable.uuCamera_uucamScanLine);
            if (scanLine == null) {
                // Falls back to the bundled scan-line drawable when the attribute is not set.
                scanLine = getResources().getDrawable(R.drawable.uucamera_scan_line);
            }
            // The TypedArray is pooled, so it is recycled once every value has been read.
            ta.recycle();
        }
        paint = new Paint();
    }

    private void startAnimation() {
        // Cancelling the previous animator first keeps repeated starts from leaving two animators
        // driving scanProgress.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(2500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each 2500 ms pass restarts from 0, so the line jumps back to the top of the window every
        // cycle.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                updateProgress(value);
            }
        };

        animator.addUpdateListener(listener);
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private void updateProgress(float value) {
        scanProgress = value;
        // postInvalidate works from any thread and schedules onDraw with the new progress.
        postInvalidate();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scanning) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator when the view leaves its window. scanning is kept, so a later
        // attach restarts the animation.
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw order sets the layering: mask first, then corners and text, with the scan line
        // on top.
        Rect rect = computeScanRect(canvas);
        drawMask(canvas, rect);
        drawCorners(canvas, rect);
        drawText(canvas, rect);
        drawScanLine(canvas, rect);
    }

    public void setScan(boolean start) {
        scanning = start;
        if (start) {
            // isAttachedToWindow needs API 19. Below that, a start request only sets scanning, and
            // the animation begins at the next attach.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isAttachedToWindow()) {
                    startAnimation();
                } else {
                    Log.e("Finals", "还没添加到窗体");
                }
            }
        } else {
            cancelAnimation();
        }
    }

    public void setScanWidth(int scanWidth) {
        // This does not invalidate, so the new width appears on the next draw, which the running
        // animator triggers.
        this.scanWidth = scanWidth;
    }

    public void setSecondText(String text) {

        // A null or empty string hides this line, because drawText skips empty text.
        this.secondText = text;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        postInvalidate();
    }

}
