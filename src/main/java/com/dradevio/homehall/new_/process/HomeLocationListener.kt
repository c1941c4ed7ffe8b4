/*
 * Notified each time the scroll-open broadcast reaches HomeLocationEffect.
 */
package com.dradevio.homehall.new_.process

interface HomeLocationListener {
    fun onScrollOpen()
}
