package chat

/**
 * Unread message count of the customer-service chat changed.
 */
interface UnreadCountListener {
    fun onUnreadCountChange(count: Int)
}
