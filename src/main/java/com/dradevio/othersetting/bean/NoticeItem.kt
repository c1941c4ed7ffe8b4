/*
 * Mutable holder pairing a notice code and text with an integer priority.
 */
package com.dradevio.othersetting.bean

class NoticeItem(
    var code: Int,
    var content: String,
    var priority: Int
)
