/*
 * Defines the result contract for the driver info request: success delivers a DriverInfo, and
 * failure delivers a message.
 */
package com.dradevio.freight.self.fragment

import com.dradevio.net.freight.order.DriverInfo

interface ResponseCallback {
    fun onSuccess(data: DriverInfo)
    fun onFailure(msg: String)
}
