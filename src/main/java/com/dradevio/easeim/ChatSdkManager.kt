package com.dradevio.easeim

/**
 * Whether the chat SDK is logged in and its local conversations are loaded.
 */
object ChatSdkManager {
    @Volatile
    var isSdkReady = false
        private set

    @Volatile
    var isDataLoaded = false
        private set

    @JvmStatic
    fun markSdkReady(dataLoaded: Boolean) {
        isSdkReady = true
        isDataLoaded = dataLoaded
    }

    @JvmStatic
    fun reset() {
        isSdkReady = false
        isDataLoaded = false
    }
}
