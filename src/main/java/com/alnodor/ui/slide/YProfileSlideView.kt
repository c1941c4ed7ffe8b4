/*
 * UuSlideView subclass that adds setTipText, which passes its string straight to setText.
 */
package com.alnodor.ui.slide

import android.content.Context
import android.util.AttributeSet
import com.dradevio.view.slide.UuSlideView

class YProfileSlideView constructor(context: Context, attrs: AttributeSet?) : UuSlideView(context, attrs) {
	/** 设置滑动显示文案 **/
	fun setTipText(tipText: String){
		this.setText(tipText)
	}
}
