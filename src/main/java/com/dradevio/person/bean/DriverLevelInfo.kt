package com.dradevio.person.bean

open class DriverLevelInfo {
    var enabled = true
    var rank = 0
    var avatarUrl: String? = null
    var levelName: String? = null
    var score = 0
    var nickname: String? = null
    var badgeUrl: String? = null
    var visible = false

    constructor()

    /**
     * Parameters put enabled and visible last, unlike the field order, so positional callers must
     * follow this order and not the declarations.
     */
    constructor(
        rank: Int,
        avatarUrl: String?,
        levelName: String?,
        score: Int,
        nickname: String?,
        badgeUrl: String?,
        enabled: Boolean,
        visible: Boolean
    ) {
        this.enabled = enabled
        this.rank = rank
        this.avatarUrl = avatarUrl
        this.levelName = levelName
        this.score = score
        this.nickname = nickname
        this.badgeUrl = badgeUrl
        this.visible = visible
    }
}
