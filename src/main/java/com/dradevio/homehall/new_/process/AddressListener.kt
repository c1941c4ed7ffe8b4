/*
 * Receives the address text taken from each LocationNavigator location result.
 */
package com.dradevio.homehall.new_.process

interface AddressListener {
    fun onAddressResult(address: String)
}
