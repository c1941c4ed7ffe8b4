// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here):
// the message list; refreshToLatest scrolls to the newest message.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class EaseChatMessageListLayout extends RecyclerView {
    public EaseChatMessageListLayout(Context context) { super(context); }

    public void refreshToLatest() {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) scrollToPosition(adapter.getItemCount() - 1);
    }
}
