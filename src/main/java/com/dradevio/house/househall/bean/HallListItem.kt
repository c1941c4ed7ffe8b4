/*
 * A list entry holding a title, count, icon URL, optional subtitle and selection flag as a home
 * item.
 */
package com.dradevio.house.househall.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.view.HomeDynamicView

@StabilityInferred(parameters = 0)
class HallListItem(
    var title: String,
    var count: Int,
    var iconUrl: String,
    id: Int
) : HomeDynamicView.HomeItem() {
    var subtitle: String? = null
    var selected = false

    constructor(
        title: String,
        count: Int,
        iconUrl: String,
        subtitle: String?,
        id: Int
    ) : this(title, count, iconUrl, id) {
        // The init block has already run, so id is set before subtitle is assigned here.
        this.subtitle = subtitle
    }

    init {
        // The id parameter is not a property, so init copies it into the base type's id member.
        this.id = id
    }
}
