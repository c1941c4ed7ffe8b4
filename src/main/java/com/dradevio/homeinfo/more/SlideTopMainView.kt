package com.dradevio.homeinfo.more

import android.content.Context
import android.util.AttributeSet
import com.dradevio.homeinfo.R

/**
 * Adds only a layout-editor preview to the parent section. The preview has one item and an empty
 * title, so setInfo hides the title row.
 */
class SlideTopMainView : SlideTopCurrentView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (isInEditMode) {
            val list: MutableList<SlideTopItemBean> = ArrayList()
            list.add(SlideTopItemBean(R.drawable.icon, "我的钱包", 0, "", "", ""))
            setInfo(SlideTopCurrentBean("", list))
        }
    }
}
