/*
 * Callbacks from DispatchTaskController to its host screen.
 */
package com.dradevio.dispatch

import com.dradevio.net.driver.DispatchTaskDetail

interface DispatchTaskListener {
    fun onDetailLoaded(detail: DispatchTaskDetail?)
    fun onAddressFound(address: String)
}
