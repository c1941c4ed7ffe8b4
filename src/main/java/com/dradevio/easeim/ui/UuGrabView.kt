package com.dradevio.easeim.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Centred notice "x领取了y发的" under a grabbed red packet.
 */
class UuGrabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setGrabText(text: String) {
        this.text = text + "红包"
    }
}
