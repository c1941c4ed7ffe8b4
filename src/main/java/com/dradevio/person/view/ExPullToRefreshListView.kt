/*
 * Forwards each of the four PullToRefreshListView constructors unchanged and adds no behaviour of
 * its own; context, attributes, mode and animation style go straight to the library.
 */
package com.dradevio.person.view

import android.content.Context
import android.util.AttributeSet
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

class ExPullToRefreshListView : PullToRefreshListView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, mode: PullToRefreshBase.Mode?) : super(context, mode)

    constructor(context: Context?, mode: PullToRefreshBase.Mode?, animStyle: PullToRefreshBase.AnimationStyle?) : super(
        context, mode,
        animStyle
    )
}
