/*
 * Lets an outside component report speaking state and play navigation prompts.
 */
package com.dradevio.navi.baidu.bike

interface BikeTtsListener {

    fun isSpeaking(): Boolean

    fun playTTSText(text: String?, interrupt: Boolean): Int
}
