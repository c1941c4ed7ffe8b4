/*
 * A request bean for apiCode "1032" that carries mobile and uid, each serialized under a lowercase
 * key.
 */
package com.milanix.beltanex.worker.asyn.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class MobileBindRequest(@SerializedName("mobile")
                     val mobile: String,
                     @SerializedName("uid")
                     val uid: String) : BaseBean() {

    override fun describe(): String {
        val query = DelimitedBuilder(apiCode)
        // Only mobile follows the code in the describe string, because uid is left out.
        query.append(mobile)
        return query.toString()
    }

    val apiCode: String
        get() = "1032"
}
