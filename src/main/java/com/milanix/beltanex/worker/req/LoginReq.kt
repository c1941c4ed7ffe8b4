/*
 * Holds login credentials and device details as Gson-named fields and also as the comma-delimited
 * 1005 command built by toString. The OS version and core setters blank any value made only of
 * digits.
 */
package com.milanix.beltanex.worker.req

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.net.URLEncoder

class LoginReq(@SerializedName("loginName")
               var loginName:String,
               @SerializedName("loginPwd")
               var password:String) {

    @SerializedName("oSVer")
    var osVersion: String? = null
        set(os) {
            field = os
            //过滤纯数字系统
            if (TextUtils.isDigitsOnly(os)) {
                field = ""
            }
        }

    @SerializedName("oSCore")
    var osCore: String? = null
        set(core) {
            field = core
            //过滤纯数字系统
            if (TextUtils.isDigitsOnly(core)) {
                field = ""
            }
        }

    @SerializedName("netWork")
    var network: String? = null

    @SerializedName("bluetooth")
    var bluetooth: String? = null

    @SerializedName("sim1Sn")
    var sim1Serial: String? = null

    @SerializedName("sim2Sn")
    var sim2Serial: String? = null

    @SerializedName("loginScene")
    private var loginScene: Int = 0

    fun setLoginScene(loginScene: Int) {
        this.loginScene = loginScene
    }

     /**
      * Field order is 1005, loginName unencoded, the encoded password, then osCore and osVersion
      * joined with no comma between them, an empty field, network, bluetooth, the two SIM serials
      * unencoded, and loginScene. Null optional strings become "", except the serials, which print
      * as null. With only name a and password p set, the result is 1005,a,p,,,,,null,null,0.
      */
     override fun toString(): String {
        return ("1005," + this.loginName + "," + URLEncoder.encode(this.password)
                + "," + URLEncoder.encode(this.osCore ?: "") + URLEncoder.encode(this.osVersion ?: "")
                + ",," + URLEncoder.encode(this.network ?: "") + "," + URLEncoder.encode(this.bluetooth ?: "")
                + "," + this.sim1Serial + "," + this.sim2Serial + "," + this.loginScene)
    }

}
