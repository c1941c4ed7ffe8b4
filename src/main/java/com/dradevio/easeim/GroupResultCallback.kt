package com.dradevio.easeim

/**
 * Ids of the groups the logged-in user has joined, as the chat server lists them.
 */
fun interface GroupResultCallback {
    fun onResult(success: Boolean, groupIds: List<String>?)
}
