package callback

/**
 * Result of asking the customer-service system for a session.
 */
interface UnicornCallback {
    fun onSuccess()

    fun onFailed(code: Int)

    fun onException(e: Throwable)
}
