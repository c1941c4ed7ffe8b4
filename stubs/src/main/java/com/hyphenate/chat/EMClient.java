// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): the client. Sign-in needs the chat servers, which are not reachable here, so login answers with
// an error; the chat manager keeps whatever conversations the app builds in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    public static final int SERVER_NOT_REACHABLE = 300;
    private static EMClient instance;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) instance = new EMClient();
        return instance;
    }

    public EMChatManager chatManager() { return chatManager; }

    public EMGroupManager groupManager() { return groupManager; }

    public String getCurrentUser() { return currentUser; }

    public boolean isLoggedInBefore() { return currentUser != null; }

    public void login(String user, String password, EMCallBack callback) {
        if (callback != null) callback.onError(SERVER_NOT_REACHABLE, "chat server not reachable");
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) callback.onSuccess();
    }

    public synchronized void addConnectionListener(EMConnectionListener l) { connectionListeners.add(l); }

    public synchronized void removeConnectionListener(EMConnectionListener l) { connectionListeners.remove(l); }
}
