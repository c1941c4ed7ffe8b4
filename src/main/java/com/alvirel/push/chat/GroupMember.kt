/*
 * Holds one group member's fields as filled in by GroupInfo.parseGroup.
 */
package com.alvirel.push.chat

import android.text.TextUtils

class GroupMember {
    var driverId: String? = null
    var driverName: String? = null
    var driverPhoto: String? = null
    var badgeFlags: Int = 0
    var jobNumber: String = ""
    var initial: String? = ""
        get() = if (TextUtils.isEmpty(field)) "#" else field
    var pinyin: String = ""
    var allowSpeak: Int = 0
    var hxUsername: String = ""
}
