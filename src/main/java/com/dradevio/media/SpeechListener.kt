package com.dradevio.media

/**
 * Events of a SpeechPlayer. errorCode 0 is a normal end.
 */
interface SpeechListener {
    fun onError(throwable: Throwable?)

    fun onComplete(player: SpeechPlayer?, errorCode: Int)

    fun onStart(player: SpeechPlayer?)
}
