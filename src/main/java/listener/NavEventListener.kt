package listener

/** Events of the navigator registered for an order map. */
interface NavEventListener {
    fun onSucceeded() {}

    fun onFailed() {}

    fun onNavEvent()
}
