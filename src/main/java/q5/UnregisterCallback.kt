package q5

/**
 * Result of unregistering the customer-service push on logout.
 */
interface UnregisterCallback {
    fun onSuccess()

    fun onFailed(errCode: Int)

    fun onException(exception: Throwable)
}
