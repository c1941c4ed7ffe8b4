/*
 * Builds the comma-delimited 3002 command from the URL-encoded old and new passwords, so any comma
 * inside them becomes %2C.
 */
package com.milanix.beltanex.worker.req

import java.net.URLEncoder

class ChangePasswordReq(private val OldPass: String, val newPass:String) {

    override fun toString(): String {
        return "3002," + URLEncoder.encode(this.OldPass) + "," + URLEncoder.encode(this.newPass)
    }
}
