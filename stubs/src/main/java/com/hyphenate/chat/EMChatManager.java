// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): the conversations of the signed-in user, kept in memory. Sending stores the message in its
// conversation and marks it sent; no server relays it to the peer.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager() {}

    public synchronized EMConversation getConversation(String id) { return conversations.get(id); }

    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists && id != null) {
            c = new EMConversation(id);
            conversations.put(id, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(conversations));
    }

    public void loadAllConversations() {}

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            EMMessage m = c.getMessage(msgId, false);
            if (m != null) return m;
        }
        return null;
    }

    /** Stores a changed message; the messages here are the stored ones, so a known message is stored already. */
    public synchronized boolean updateMessage(EMMessage message) { return message != null && getMessage(message.getMsgId()) != null; }

    public void sendMessage(EMMessage message) {
        getConversation(message.conversationId(), true).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
    }

    /** Stores messages that arrive for this user and tells the listeners. */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage m : messages) getConversation(m.conversationId(), true).insertMessage(m);
        List<EMMessageListener> copy;
        synchronized (this) { copy = new ArrayList<>(listeners); }
        for (EMMessageListener l : copy) l.onMessageReceived(messages);
    }

    public synchronized void addMessageListener(EMMessageListener l) { if (!listeners.contains(l)) listeners.add(l); }

    public synchronized void removeMessageListener(EMMessageListener l) { listeners.remove(l); }

    synchronized void clear() { conversations.clear(); }
}
