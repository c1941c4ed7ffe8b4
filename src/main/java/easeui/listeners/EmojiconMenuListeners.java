/*
 * One static hook for an emoji-menu listener; its empty body registers nothing.
 */
package easeui.listeners;

import com.hyphenate.easeui.modules.chat.interfaces.EaseEmojiconMenuListener;

public final class EmojiconMenuListeners {
  public static void registerEmojiconMenuListener(final EaseEmojiconMenuListener listener) {
  }
}
