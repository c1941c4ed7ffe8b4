// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here):
// the message list: one line of text a message of its conversation (a text message's words, else its type in brackets);
// refreshToLatest shows the conversation as it is now.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatMessageListLayout extends LinearLayout {
    private String conversationId;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setConversationId(String value) { conversationId = value; }

    public void refreshToLatest() {
        removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) return;
        for (EMMessage m : conversation.getAllMessages()) {
            TextView line = new TextView(getContext());
            line.setText(m.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) m.getBody()).getMessage() : "[" + m.getType() + "]");
            addView(line);
        }
    }
}
