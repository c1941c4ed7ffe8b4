/*
 * Carries display data for one tool entry as a home item. The three-argument constructor takes
 * only the texts and defaults the rest to type 0, unselected, empty icon text and id -1. The
 * seven-argument constructor sets every value explicitly.
 */
package com.dradevio.homeother.bean

import com.milanix.beltanex.worker.view.HomeDynamicView

class ToolsBean : HomeDynamicView.HomeItem {

    constructor(title: String?, subtitle: String?, extra: String?) {
        this.title = title
        this.subtitle = subtitle
        this.extra = extra
        type = 0
        selected = false
        iconText = ""
        id = -1
    }

    constructor(
        title: String?,
        subtitle: String?,
        type: Int,
        extra: String?,
        selected: Boolean,
        iconText: String,
        id: Int
    ) {
        this.title = title
        this.subtitle = subtitle
        this.type = type
        this.extra = extra
        this.selected = selected
        this.iconText = iconText
        this.id = id
    }


    var title: String?

    var subtitle: String?

    var type: Int

    var extra: String?

    var selected: Boolean

    var iconText: String

}
