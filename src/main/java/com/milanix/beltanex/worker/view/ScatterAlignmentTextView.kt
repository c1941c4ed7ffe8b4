/*
 * A plain AppCompatTextView subclass with no behavior of its own; its three constructors only
 * forward to the matching superclass constructors.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ScatterAlignmentTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
