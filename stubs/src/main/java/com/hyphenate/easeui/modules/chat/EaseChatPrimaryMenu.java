// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the input row: its text field.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.EditText;

public class EaseChatPrimaryMenu {
    private final EditText editText;

    EaseChatPrimaryMenu(Context context) { editText = new EditText(context); }

    public EditText getEditText() { return editText; }
}
