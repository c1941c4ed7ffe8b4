// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the input row: its
// text field and its send button.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

public class EaseChatPrimaryMenu {
    private final EditText editText;
    final Button sendButton;

    EaseChatPrimaryMenu(Context context) {
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("Send");
    }

    public EditText getEditText() { return editText; }
}
