/*
 * Selectable transfer-reason entry whose numeric code is stored in the inherited id field.
 */
package com.dradevio.baseorder.bean

import com.milanix.beltanex.worker.view.HomeDynamicView

class TransferReasonItem(
    id: Int = 0, // 转单原因code
    var reason: String, //转单原因
    var isSelected: Boolean = false
) : HomeDynamicView.HomeItem() {

    init {
        this.id = id
    }
}
