// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): a chat-layout listener type the app passes around (no member is called on it).
package com.hyphenate.easeui.modules.chat.interfaces;

public interface OnMenuChangeListener {}
