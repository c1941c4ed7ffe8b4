// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the input area: the input row and the extra menu.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;

public class EaseChatInputMenu {
    private final EaseChatPrimaryMenu primaryMenu;
    private final EaseChatExtendMenu chatExtendMenu = new EaseChatExtendMenu();

    EaseChatInputMenu(Context context) { primaryMenu = new EaseChatPrimaryMenu(context); }

    public EaseChatPrimaryMenu getPrimaryMenu() { return primaryMenu; }

    public EaseChatExtendMenu getChatExtendMenu() { return chatExtendMenu; }
}
