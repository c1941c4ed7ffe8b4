/*
 * Single-method listener told when voice playback ends, normally or by error.
 */
package com.dradevio.othersetting.activity

interface PlaybackCallback {
    fun onPlayEnd()
}
