/*
 * Holds a transfer code and its reason as two read-only values.
 */
package com.dradevio.net.driver

class DriverTransferInfo(val transferCode: Int,  val transferReason: String)
