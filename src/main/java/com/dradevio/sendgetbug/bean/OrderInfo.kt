/*
 * Mutable order holder with empty-string defaults for the names and note, nullable contact and
 * payment fields, and a selection flag.
 */
package com.dradevio.sendgetbug.bean

import ui.model.ItemDetail

class OrderInfo {
    var count: Int = 0
    var startName: String = ""
    var endName: String = ""
    var note: String = ""
    var contactPhone: String? = null
    var remark: String? = null
    var orderNumber: String? = null
    var payment: ItemDetail? = null

    // 是否选中
    var selected = false
}
