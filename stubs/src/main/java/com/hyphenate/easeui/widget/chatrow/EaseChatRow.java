// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): a message row: subclasses inflate their layout, find their views and bind the message; a tap on its bubble goes to the item click listener.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

public abstract class EaseChatRow extends LinearLayout {
    protected final LayoutInflater inflater;
    protected final boolean isSender;
    protected EMMessage message;
    protected int position;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.isSender = isSender;
        inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    public void setUpView(EMMessage message, int position, MessageListItemClickListener listener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = listener;
        onSetUpView();
        // A tap on the row's bubble (its view with the id "bubble") goes to the item click listener.
        android.view.View bubble = findViewById(getResources().getIdentifier("bubble", "id", getContext().getPackageName()));
        if (bubble != null && listener != null) bubble.setOnClickListener(v -> listener.onBubbleClick(message));
    }
}
