/*
 * Static entry points for adding, notifying and removing a message listener; all three bodies are
 * empty, so calls return without touching the listener or its arguments.
 */
package chat.listeners;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public final class MessageListeners {
  public static void addMessageListeners(final EMMessageListener listener,
      final List listeners) {
  }

  /**
   * Marked deprecated, so compilers warn at each call site.
   */
  @Deprecated
  public static void notifyMessageChanged(final EMMessageListener listener,
      final EMMessage message, final Object object) {
  }

  public static void removeMessageListener(final EMMessageListener listener) {
  }
}
