/*
 * Static entry points for adding a listener, adding one with a priority, and removing one; every
 * body is empty, so each call returns without registering anything.
 */
package chat.listeners;

import com.hyphenate.EMConnectionListener;

public final class ConnectionListeners {
  public static void addConnectionListenerWithPriority(final EMConnectionListener listener,
      final int priority) {
  }

  public static void addConnectionListener(final EMConnectionListener listener) {
  }

  public static void removeConnectionListener(final EMConnectionListener listener) {
  }
}
