/*
 * Static hook taking a menu-change listener and a popup window; its empty body leaves both
 * untouched.
 */
package easeui.listeners;

import android.widget.PopupWindow;

import com.hyphenate.easeui.modules.chat.interfaces.OnMenuChangeListener;

public final class MenuChangeListeners {
  public static void attachPopupWindow(final OnMenuChangeListener listener,
      final PopupWindow popup) {
  }
}
