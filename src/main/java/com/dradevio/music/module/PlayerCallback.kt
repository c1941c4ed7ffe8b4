/*
 * Receives status codes, errors and start notices from a player's event listener.
 */
package com.dradevio.music.module

interface PlayerCallback {

    fun onStatusChanged(mediaPlayer: UuMediaPlayer?, status: Int)

    fun onError(throwable: Throwable?)

    fun onStarted(mediaPlayer: UuMediaPlayer?)
}
