// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the chat screen. Its arguments name the conversation ("conversationId") and its type
// ("chatType": 1 one-to-one, 2 group, 3 room); subclasses hook initView/initData and the click and send callbacks.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;

public class EaseChatFragment extends Fragment implements MessageListItemClickListener, OnChatLayoutListener {
    protected Context mContext;
    public EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = requireContext();
        chatLayout = new EaseChatLayout(mContext);
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        initView();
        initData();
    }

    protected void initView() {
        EMMessage.ChatType type = chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat;
        chatLayout.getChatMessageListLayout().setItemClickListener(this);
        chatLayout.init(conversationId, type);
        chatLayout.setOnChatLayoutListener(this);
    }

    protected void initData() {}

    public void runOnUiThread(Runnable task) { new Handler(Looper.getMainLooper()).post(task); }

    @Override
    public boolean onBubbleClick(EMMessage message) { return false; }

    public void onChatExtendMenuItemClick(View view, int itemId) {}

    @Override
    public void onChatSuccess(EMMessage message) {}

    public boolean onUrlClick(String url) { return false; }

    protected void selectPicFromCamera() {}

    protected void selectPicFromLocal() {}

    protected boolean onRecordTouch(View v, MotionEvent event) { return false; }
}
