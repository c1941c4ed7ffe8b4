/*
 * Holds the fields of a second verification submission. Gson sends them under their SerializedName
 * keys, and toString() returns describe(). All fields are mutable and preset: strings to "",
 * secondSubmit to 0, and orcLogId, the only nullable one, to "".
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class SecondSubmitRequest : BaseBean() {

    @SerializedName(value = "orcLogId")
    var orcLogId: String? = ""

    @SerializedName(value = "secondSubmit")
    var secondSubmit: Int = 0

    @SerializedName(value = "realName")
    var realName: String = ""

    @SerializedName(value = "idNumber")
    var idNumber: String = ""

    @SerializedName(value = "secondContact")
    var secondContact: String = ""

    @SerializedName(value = "address")
    var address: String = ""

    @SerializedName(value = "professionContent")
    var professionContent: String = ""

    /**
     * The append order fixes the order of the fields after "3149", from orcLogId through
     * professionContent. Reordering these lines changes the produced text.
     */
    override fun describe(): String {
        val builder = DelimitedBuilder("3149")
        builder.append(orcLogId)
        builder.append(secondSubmit)
        builder.append(realName)
        builder.append(idNumber)
        builder.append(secondContact)
        builder.append(address)
        builder.append(professionContent)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
