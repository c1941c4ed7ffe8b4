/*
 * Gson-mapped address record holding startX, startY and addressName, all as non-null strings.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName

data class AddressItemBean(
    @SerializedName("startX")
    var startX: String,
    @SerializedName("startY")
    var startY: String,
    @SerializedName("addressName")
    var addressName: String//地址名称
) {
    /**
     * Output is labelled ItemBean, not AddressItemBean.
     */
    override fun toString(): String {
        return "ItemBean(startX=$startX, startY=$startY, addressName=$addressName)"
    }
}
