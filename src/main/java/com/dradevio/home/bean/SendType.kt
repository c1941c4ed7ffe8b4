/*
 * Lists four send types, an all-types entry followed by three specific kinds, each with a title
 * string.
 */
package com.dradevio.home.bean

enum class SendType(val title: String) {
    SEND_TYPE_ALL("全部"),
    SEND_TYPE_SEND_GET("取送"),
    SEND_TYPE_BUY("帮买"),
    SEND_TYPE_OTHER("其他")
}
