/*
 * Static hooks taking a chat-layout listener; notifyMessageSent and notifyTyping have empty
 * bodies, and hasPendingInput returns false for any listener and key, including null.
 */
package easeui.listeners;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;

public final class ChatLayoutListeners {
  public static boolean hasPendingInput(final OnChatLayoutListener listener,
      final String key) {
    return false;
  }

  public static void notifyMessageSent(final OnChatLayoutListener listener,
      final EMMessage message) {
  }

  public static void notifyTyping(final OnChatLayoutListener listener, final String text) {
  }
}
