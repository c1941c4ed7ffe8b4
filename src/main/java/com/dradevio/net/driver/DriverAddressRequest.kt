/*
 * Holds an address request; Gson writes its fields under the lower-case @SerializedName keys, and
 * toString() returns the string from describe().
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class DriverAddressRequest(
    @SerializedName("address")
    val Address: String,
    @SerializedName("addressLng")
    val AddressLng: String,
    @SerializedName("addressLat")
    val AddressLat: String,
    @SerializedName("directedOrderRange")
    val directedOrderRange: Int
) : BaseBean() {
    /**
     * Creates a DelimitedBuilder with "3143", then appends the four fields in declaration order;
     * changing that order changes the resulting string.
     */
    override fun describe(): String {
        val builder = DelimitedBuilder("3143")
        builder.append(Address)
        builder.append(AddressLng)
        builder.append(AddressLat)
        builder.append(directedOrderRange)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
