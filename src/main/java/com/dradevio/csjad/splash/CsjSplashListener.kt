/*
 * One callback that receives codes from CsjSplashStatus plus an optional message.
 */
package com.dradevio.csjad.splash

interface CsjSplashListener {
    fun onStatus(code: Int, msg: String?)
}
