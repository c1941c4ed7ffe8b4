/*
 * Callbacks that the chat fragment raises to its host screen for red packet taps, password matches
 * and URL taps, plus user info lookups that the host uses to fill avatars and nicknames.
 */
package com.dradevio.easeim.chat

import model.UserInfo

interface ChatEventListener {

    fun onPasswordAutoFill(packetId: String?, password: String?, messageId: String?)

    fun onRedPacketMenuClick()

    fun onPacketOpenRequest(packetId: String?, password: String?, messageType: String?)

    fun onPacketResultClick(packetId: String?)

    fun onPacketRecordClick(packetId: String?)

    fun onUrlClick(url: String?): Boolean

    fun getDriverInfo(userName: String): UserInfo?

    fun getCustomerInfo(userName: String): UserInfo?
}
