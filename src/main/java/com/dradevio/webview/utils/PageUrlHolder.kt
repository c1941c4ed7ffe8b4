package com.dradevio.webview.utils

/** What the open web page has loaded: shared by the page, its clients and the JS bridge. */
object PageUrlHolder {
    var currentUrl: String = ""

    var lastUrl: String? = null

    /** Set by the JS bridge once the page reports it has loaded. */
    var urlLoaded = false

    /** When set, the history is cleared at the next visited-history update. */
    var clearHistory = false
}
