package chat

import android.content.Context

/**
 * A link tapped in the customer-service chat.
 */
interface OpenUriCallback {
    fun onOpenUri(context: Context?, value: String?)
}
