/*
 * Header view that shows a fixed title and a subtitle supplied by the caller.
 */
package com.dradevio.dispatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dradevio.dispatch.databinding.DispatchTitleViewBinding

class TitleView : LinearLayout {

    private var binding: DispatchTitleViewBinding? = null

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding = DispatchTitleViewBinding.inflate(LayoutInflater.from(context), this)
        // Layout previews get a sample subtitle.
        if (isInEditMode) {
            setSubTitle("11:35前接收前往，11:50前到达")
        }
    }

    /**
     * Each call also rewrites the title with the same fixed string. Nothing changes while the
     * binding is null.
     */
    fun setSubTitle(subTitle: CharSequence) {
        binding?.also {
            it.title.text = "您收到一个调度任务"
            it.subTitle.text = subTitle
        }
    }
}
