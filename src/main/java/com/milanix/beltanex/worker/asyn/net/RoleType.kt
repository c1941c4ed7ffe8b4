/*
 * A Gson-mapped role entry with capitalized JSON keys. "BusinessCodeType" maps to the type field.
 */
package com.milanix.beltanex.worker.asyn.net

import com.google.gson.annotations.SerializedName

data class RoleType(

    @SerializedName("Title")
    val title: String,

    @SerializedName("Desc")
    val desc: String,

    @SerializedName("Note")
    val note: String,

    @SerializedName("Icon")
    val icon: String,

    @SerializedName("BusinessCodeType")
    val type: Int
)
