/*
 * Holds a mutable flag, optional text and a counter, which default to false, null and zero.
 */
package com.dradevio.net.driver

class DriverStateHolder {
    var enabled: Boolean = false
    var text: String? = null
    var count: Int = 0
}
