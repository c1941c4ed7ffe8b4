// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): a chat message, kept in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, CUSTOM, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Type type;
    private final Direct direct;
    private String msgId = UUID.randomUUID().toString();
    private String from, to;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private long msgTime = System.currentTimeMillis();
    private final Map<String, Object> ext = new HashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMClient.getInstance().getCurrentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) { return new EMMessage(type, Direct.RECEIVE); }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = createSendMessage(Type.TXT);
        m.body = new EMTextMessageBody(content);
        m.to = to;
        return m;
    }

    public Type getType() { return type; }

    public Direct direct() { return direct; }

    public String getMsgId() { return msgId; }

    public void setMsgId(String value) { msgId = value; }

    public String getFrom() { return from; }

    public void setFrom(String value) { from = value; }

    public String getTo() { return to; }

    public void setTo(String value) { to = value; }

    public ChatType getChatType() { return chatType; }

    public void setChatType(ChatType value) { chatType = value; }

    public EMMessageBody getBody() { return body; }

    public void addBody(EMMessageBody value) { body = value; }

    public Status status() { return status; }

    public void setStatus(Status value) { status = value; }

    public long getMsgTime() { return msgTime; }

    public void setAttribute(String key, String value) { ext.put(key, value); }

    public void setAttribute(String key, boolean value) { ext.put(key, value); }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = ext.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object v = ext.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public Map<String, Object> ext() { return ext; }

    /** The conversation this message belongs to: the peer for one-to-one chats, else the group or room. */
    public String conversationId() {
        return direct == Direct.RECEIVE && chatType == ChatType.Chat ? from : to;
    }
}
