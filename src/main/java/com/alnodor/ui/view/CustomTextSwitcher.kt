/*
 * TextSwitcher that cycles through an adapter's texts, sliding each one left out of view at a
 * speed tied to its width. setAdapter resets index and calls startAutoSwitch, which stops any run
 * in progress, hides the current view and calls showText. showText sets the text, notifies the
 * adapter and posts SWITCHER_WHAT after SWITCH_DELAY. The handler then times the slide from the
 * text width, and when that animation ends, index advances to the next text or wraps to 0 with
 * onFinishLooper. stopAutoSwitch clears both isAutoSwitch and pending work, while cancelSwitch
 * keeps isAutoSwitch so that becoming visible again restarts the cycle.
 */
package com.alnodor.ui.view

import android.content.Context
import android.os.Handler
import android.text.Layout
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R

class CustomTextSwitcher : TextSwitcher, ViewSwitcher.ViewFactory {
	/**
	 * Created with no explicit Looper, so it posts to the looper of the thread that constructs the
	 * view.
	 */
	var mHandler: Handler
	private var adapter: TextSwitchAdapter? = null
	/**
	 * Position in the adapter of the text being shown; reset to 0 by setAdapter and on each wrap.
	 */
	private var index = 0
	private var isAutoSwitch = false

	abstract class TextSwitchAdapter {
		/**
		 * 获取数据数量
		 */
		abstract val count: Int

		/**
		 * 获取当前数据文本
		 */
		abstract fun getText(position: Int): CharSequence?

		/**
		 * 当位置下标改变的时候回调
		 */
		abstract fun onCurrentItenPosition(position: Int)

		/**
		 * 当完成一轮循环的时候回调
		 */
		abstract fun onFinishLooper()
	}

	constructor(context: Context?) : this(context, null)

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		mHandler = Handler(Handler.Callback { msg ->
			if (msg.what == SWITCHER_WHAT) {
				val duration = computeMillisecondsPerInch()
				animationSwitchView(duration)
			}
			false
		})
		// setFactory has makeView build the two children that currentView and nextView refer to.
		setFactory(this)
	}

	/**
	 * 根据文字宽度计算动画执行时间：文字宽度 除以 每毫秒移动的像素数 0.18 ≈ 所需毫秒数 可以调节该值来调节速度快慢
	 */
	private fun computeMillisecondsPerInch(): Long {
		val textWidth: Float
		val textView = currentView as TextView
		// Width of the whole text laid out on one line, e.g. 360 px / 0.18 gives a 2000 ms slide.
		textWidth = Layout.getDesiredWidth(textView.text, textView.paint)
		//结果为毫秒值
		return (textWidth / PIXELS_PER_MILLISECOND).toLong()
	}

	private fun animationSwitchView(duration: Long) {
		// Slides the current view from its own position to one full view width to the left.
		val animOut: TranslateAnimation = TranslateAnimation(0f, (currentView.getWidth() * -1).toFloat(), 0f, 0f)
		animOut.setDuration(duration)
		animOut.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                //如果触发动画结束时不是循环状态直接返回
                if (!isAutoSwitch) {
                    return
                }
                // Example with count 3: after the text at index 2 slides out, index becomes 3,
                // which is greater than 2, so the cycle wraps.
                index++
                //判断是否需要下一循环
                if (index > adapter!!.count - 1) {
                    // 执行循环结束回调
                    adapter!!.onFinishLooper()
                    //重置下标
                    index = 0
                    // Restarting re-checks the adapter and shows index 0 after the usual delay.
                    startAutoSwitch()
                } else {
                    showText()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
		currentView.startAnimation(animOut)
	}

	private fun showText() {
		setText(adapter!!.getText(index))
		//调用下标改变回调
		adapter!!.onCurrentItenPosition(index)
		// Each text stays still for SWITCH_DELAY before its slide starts.
		mHandler.sendEmptyMessageDelayed(SWITCHER_WHAT, SWITCH_DELAY)
	}

	private fun startAutoSwitch() {
		//先暂停当前轮播状态
		stopAutoSwitch()
		// A null or empty adapter leaves the switcher stopped.
		if (adapter == null || adapter!!.count == 0) {
			return
		}
		// An index left beyond a shrunken count also leaves it stopped instead of wrapping.
		if (index >= adapter!!.count) {
			return
		}
		isAutoSwitch = true
		//先隐藏
		currentView.setVisibility(GONE)
		showText()
	}

	/** 停止动画，不改变轮播状态 **/
	private fun cancelSwitch() {
		// A null token removes every pending message and callback on this handler.
		mHandler.removeCallbacksAndMessages(null)
		currentView.clearAnimation()
		nextView.clearAnimation()
	}

	fun stopAutoSwitch() {
		isAutoSwitch = false
		//停止动画
		cancelSwitch()
	}

	override fun makeView(): TextView {
		// Wrap-content width makes currentView.getWidth follow the text, so the slide distance
		// matches the text length up to the parent's width.
		val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
		val textView = TextSwitcherTextView(getContext())
		textView.setLayoutParams(layoutParams)
		textView.setGravity(Gravity.CENTER_VERTICAL)
		textView.setSingleLine()
		textView.setTextSize(13f)
		textView.setTextColor(ColorUtil.getColor(getContext(), R.color.text_Color_999999))
		return textView
	}

	override fun onWindowVisibilityChanged(visibility: Int) {
		super.onWindowVisibilityChanged(visibility)
		// When the window becomes visible with auto-switching on, the text at the current index is
		// shown again with a fresh delay; in every other case only pending work is cancelled and
		// isAutoSwitch is left unchanged.
		if (visibility == VISIBLE && isAutoSwitch) {
			startAutoSwitch()
		} else {
			cancelSwitch()
		}
	}

	/**
	 * 设置适配器
	 */
	fun setAdapter(adapter: TextSwitchAdapter?) {
		this.adapter = adapter
		//设定默认下标
		index = 0
		startAutoSwitch()
	}

	companion object {
		private const val PIXELS_PER_MILLISECOND = 0.18f
		private const val SWITCH_DELAY = 3000L
		private const val SWITCHER_WHAT = 1
	}
}
