/*
 * Holds a coded text item with a level, shown as a list item.
 */
package com.dradevio.othersetting.bean

import com.alnodor.ui.ListItem

class ContentItem(
    var code: Int,
    var content: String,
    var level: Int
) : ListItem() {
    init {
        // This runs once at construction, so a later change to code leaves id as it was.
        id = code
    }
}
