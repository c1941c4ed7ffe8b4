package com.dradevio.person.bean

open class DriverLevelInfo {
    var arrowVisible = true
    var mode = 0
    var title: String? = null
    var subtitle: String? = null
    var statusColor = 0
    var icon: String? = null
    var badgeUrl: String? = null
    var copyVisible = false

    constructor()

    /**
     * Parameters put arrowVisible and copyVisible last, unlike the field order, so positional callers must
     * follow this order and not the declarations.
     */
    constructor(
        mode: Int,
        title: String?,
        subtitle: String?,
        statusColor: Int,
        icon: String?,
        badgeUrl: String?,
        arrowVisible: Boolean,
        copyVisible: Boolean
    ) {
        this.arrowVisible = arrowVisible
        this.mode = mode
        this.title = title
        this.subtitle = subtitle
        this.statusColor = statusColor
        this.icon = icon
        this.badgeUrl = badgeUrl
        this.copyVisible = copyVisible
    }
}
