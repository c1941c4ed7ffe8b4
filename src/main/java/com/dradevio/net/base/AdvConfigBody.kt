/*
 * Declares no fields of its own; AdvConfigRequest sends an instance's Gson JSON as the request.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.BaseBean

class AdvConfigBody : BaseBean() {

}
