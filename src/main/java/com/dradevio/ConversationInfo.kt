package com.dradevio

class ConversationInfo(
    var userName: String?,
    var conversationId: String?,
    var type: Int,
    groupId: String,
    var extra: String?,
) {
    /**
     * groupId is the only non-null text field; it is set once in init.
     */
    var groupId: String

    init {
        this.groupId = groupId
    }
}
