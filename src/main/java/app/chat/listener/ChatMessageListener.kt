/*
 * Receives chat messages as a numeric code plus optional text.
 */
package app.chat.listener

interface ChatMessageListener {
    fun onMessage(code: Int, message: String?)
}
