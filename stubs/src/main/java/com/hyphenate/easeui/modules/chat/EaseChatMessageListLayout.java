// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here):
// the message list: a message that a registered delegate claims (EaseMessageTypeSetManager) shows as that delegate's row,
// with bubble taps to the item click listener; any other one line of text (a text message's words, else its type in brackets);
// the list scrolls, each row at its own height, and refreshToLatest shows the conversation as it is now, scrolled to its latest message.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.List;

public class EaseChatMessageListLayout extends ScrollView {
    private final LinearLayout rows;
    private String conversationId;
    private MessageListItemClickListener itemClickListener;
    private boolean toLatest;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (toLatest) scrollTo(0, rows.getHeight());
        toLatest = false;
    }

    void setConversationId(String value) { conversationId = value; }

    void setItemClickListener(MessageListItemClickListener value) { itemClickListener = value; }

    public void refreshToLatest() {
        rows.removeAllViews();
        toLatest = true;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) return;
        List<EMMessage> messages = conversation.getAllMessages();
        for (int i = 0; i < messages.size(); i++) {
            EMMessage m = messages.get(i);
            EaseMessageAdapterDelegate<EMMessage, ?> delegate = EaseMessageTypeSetManager.getInstance().getDelegate(m, i);
            if (delegate != null) {
                RecyclerView.ViewHolder holder = delegate.onCreateViewHolder(rows, m.direct() == EMMessage.Direct.SEND, itemClickListener);
                if (holder instanceof EaseChatRowViewHolder) ((EaseChatRowViewHolder) holder).setData(m, i);
                rows.addView(holder.itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                continue;
            }
            TextView line = new TextView(getContext());
            line.setText(m.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) m.getBody()).getMessage() : "[" + m.getType() + "]");
            rows.addView(line);
        }
    }
}
