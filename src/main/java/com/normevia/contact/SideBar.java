/*
 * Draws the 27 entries of LETTERS as a vertical column of equal cells and turns touch positions
 * into letter picks. dispatchTouchEvent maps the touch height to a cell, reports each change of
 * cell to the listener and shows the letter in hintView. Lifting the finger clears the selection.
 * selectedIndex is shared by touch handling, setPinYin and onDraw, which colours the selected cell
 * according to themeType.
 */
package com.normevia.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 绘制右边字母表
 */
public class SideBar extends View implements View.OnClickListener {

 // 绘制的索引字母
 public static String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
   "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
   "Y", "Z" };

 /**
  * Optional view that shows the current letter while touching; it is set through setTextView.
  */
 private TextView hintView;

 public interface OnTouchingLetterChangedListener {
  /**
   * 触摸字母改变回调接口
   * @param s 字符串
   */
  void onLetterChanged(String s);
 }

 // 字母改变监听接口
 private OnTouchingLetterChangedListener listener;

 // 触摸索引
 private int selectedIndex = -1;

 private Paint paint = new Paint();

 public SideBar(Context context) {
  super(context);
  this.setOnClickListener(this);
 }

 public SideBar(Context context, AttributeSet attrs) {
  super(context, attrs);
  this.setOnClickListener(this);
 }

 public SideBar(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  this.setOnClickListener(this);
 }

 @Override
 public void onClick(View v) {

 }

 /**
  * With 0, the selected letter is drawn in a highlight colour; with 1, an oval is drawn behind it
  * and the text is white.
  */
 int themeType = 0;

 @Override
 public boolean dispatchTouchEvent(MotionEvent event) {
  int action = event.getAction();
  float eventY = event.getY();
  int oldCurSel = selectedIndex;

  OnTouchingLetterChangedListener listener = SideBar.this.listener;
  // The touch height is scaled to 27 cells and truncated, e.g. y 110 on a 540-pixel bar gives 110
  // / 540 * 27 = 5.5, so cell 5, E; touches past the bottom give 27 or more and are ignored below.
  int cur_sel = (int) (eventY / getHeight() * LETTERS.length);

  switch (action) {
  case MotionEvent.ACTION_UP:
   selectedIndex = -1;
   invalidate();
   if (hintView != null) {
    hintView.setVisibility(View.INVISIBLE);
   }
   break;
  default:
   // The listener fires only when the cell changes, not on every move inside the same cell.
   if (oldCurSel != cur_sel) {
    if (cur_sel >= 0 && cur_sel < LETTERS.length) {
     if (listener != null) {
      listener.onLetterChanged(LETTERS[cur_sel]);
     }

     if (hintView != null) {
      hintView.setText(LETTERS[cur_sel]);
      hintView.setVisibility(View.VISIBLE);
     }
     selectedIndex = cur_sel;
     invalidate();
    }
   }
   break;
  }

  return super.onTouchEvent(event);
 }

 @Override
 protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);
  int height = getHeight();
  int width = getWidth();
  // Integer division: 540 pixels give 20-pixel cells, and any remainder is left as empty space at
  // the bottom.
  int singleHeight = height / LETTERS.length;

  for (int i = 0; i < LETTERS.length; i++) {
   paint.setTypeface(Typeface.DEFAULT_BOLD);
   paint.setAntiAlias(true);
   // 画字体
   paint.setTextSize(getResources().getDimension(R.dimen.index_txt_size));

   float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
   Paint.FontMetrics fm = paint.getFontMetrics();
   // Baseline that centres the text's ascent-to-descent height inside one cell.
   float baseline = singleHeight / 2 - fm.descent + (fm.descent - fm.ascent) / 2;
   float yPos = baseline + singleHeight * i;

   if (themeType == 0) {
    if (i == selectedIndex) {
     paint.setColor(Color.parseColor("#996699FF"));
     paint.setFakeBoldText(true);
    } else {
     paint.setColor(getResources().getColor(R.color.darksetgray));
     paint.setFakeBoldText(false);
    }
   } else if (themeType == 1) {

    if (i == selectedIndex) {
     paint.setColor(Color.parseColor("#eaae51"));

     RectF oval = new RectF(0, i * singleHeight,width, (i + 1) * singleHeight);
     canvas.drawOval(oval, paint);

     paint.setColor(Color.parseColor("#FFFFFF"));
    } else {
     paint.setColor(Color.parseColor("#FFFFFF"));
     paint.setFakeBoldText(false);
    }

   }

   canvas.drawText(LETTERS[i], xPos, yPos, paint);

   // The reset clears colour and fake bold before the next letter, which is why typeface,
   // anti-aliasing and size are set again at the top of each pass.
   paint.reset();
  }

 }

 public void setOnTouchingLetterChangedListener(
   OnTouchingLetterChangedListener listener) {
  this.listener = listener;
 }

 public void setPinYin(String str) {
  for (int i = 0; i < LETTERS.length; i++) {
   // A string not in LETTERS leaves selectedIndex as it was, though the bar still redraws.
   if (str.equals(LETTERS[i])) {
    selectedIndex = i;
    break;
   }

  }

  invalidate();
 }

 public void setTextView(TextView hintView) {
  this.hintView = hintView;
 }

 public void setThemeType(int themeType) {
  this.themeType = themeType;
 }

}
