/*
 * Seek bar that ignores touch input. dispatchTouchEvent returns false without calling the parent,
 * so the bar's own handlers never receive events and the gesture is left to the views beneath it.
 */
package finals.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class XSeekBar : AppCompatSeekBar {
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  constructor(context: Context) : super(context)

  /**
   * 屏蔽touch效果
   */
  private var touchBlocked = false
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    return false
  }

  /**
   * Reports every event as unhandled. When touchBlocked is set, the event is first turned into a
   * cancel.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (touchBlocked) {
      event.action = MotionEvent.ACTION_CANCEL
    }
    return false
  }
}
