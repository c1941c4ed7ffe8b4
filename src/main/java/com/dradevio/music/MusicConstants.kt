/*
 * Command codes and extra keys shared by the intents the music service sends and reads.
 */
package com.dradevio.music

object MusicConstants {
    const val TYPE_PLAY = 0
    const val TYPE_PAUSE = 1
    const val TYPE_STOP = 2
    const val TYPE_RESUME = 3

    const val KEY_MUSIC_TYPE = "MUSIC_TYPE"
    const val KEY_URL = "URL"
    const val KEY_FILE = "file"
    const val KEY_URL_TYPE = "URL_TYPE"
}
