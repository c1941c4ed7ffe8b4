// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the chat screen body: the message list, the input with its send button, sending through the chat manager, and the list shown anew when a message of its conversation arrives (while on a window).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;


import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;

import java.util.List;

public class EaseChatLayout extends LinearLayout implements EMMessageListener {
    private final EaseChatMessageListLayout chatMessageListLayout;
    private final EaseChatInputMenu chatInputMenu;
    private String conversationId;
    private EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
    private boolean showDefaultMenu = true;
    private OnChatLayoutListener listener;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        chatMessageListLayout = new EaseChatMessageListLayout(context);
        chatInputMenu = new EaseChatInputMenu(context);
        addView(chatMessageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        EaseChatPrimaryMenu input = chatInputMenu.getPrimaryMenu();
        addView(input.getEditText());
        addView(input.sendButton);
        input.sendButton.setOnClickListener(v -> {
            String text = input.getEditText().getText().toString();
            if (text.trim().isEmpty()) return;
            input.getEditText().setText("");
            sendTextMessage(text);
        });
    }

    public void init(String conversationId, EMMessage.ChatType chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        chatMessageListLayout.setConversationId(conversationId);
        chatMessageListLayout.refreshToLatest();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage m : messages) {
            if (conversationId != null && conversationId.equals(m.conversationId())) {
                post(chatMessageListLayout::refreshToLatest);
                return;
            }
        }
    }

    public void setOnChatLayoutListener(OnChatLayoutListener value) { listener = value; }

    public EaseChatMessageListLayout getChatMessageListLayout() { return chatMessageListLayout; }

    public EaseChatInputMenu getChatInputMenu() { return chatInputMenu; }

    public void showItemDefaultMenu(boolean show) { showDefaultMenu = show; }

    public void sendTextMessage(String content) { send(EMMessage.createTxtSendMessage(content, conversationId)); }

    public void sendImageMessage(Uri uri) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new EMImageMessageBody(uri));
        message.setTo(conversationId);
        send(message);
    }

    private void send(EMMessage message) {
        message.setChatType(chatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        chatMessageListLayout.refreshToLatest();
        if (listener != null) listener.onChatSuccess(message);
    }
}
