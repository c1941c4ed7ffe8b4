/*
 * Holds the address list Gson reads from the addressList key; the list starts empty rather than
 * null.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class AddressListResponse : BaseBean() {

    @SerializedName("addressList")
    val addressList = arrayListOf<AddressItemBean>()
}
