/*
 * Mutable holder for a tool's title, day icon, night icon and URL.
 */
package com.dradevio.homehall.new_.view

data class HomeToolBean(var title: String?, var icon: String?, var nightIcon: String?, var url: String?)
