// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): the client. The chat
// servers are not reachable here: login takes any user name with a non-empty token (the app's backend hands both out) and
// connects; the chat manager keeps whatever conversations the app builds in memory, the group manager the user's groups.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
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

    public static final int INVALID_USER_NAME = 101, INVALID_TOKEN = 104;

    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) callback.onError(user == null || user.isEmpty() ? INVALID_USER_NAME : INVALID_TOKEN, "invalid user name or token");
            return;
        }
        currentUser = user;
        List<EMConnectionListener> copy;
        synchronized (this) { copy = new ArrayList<>(connectionListeners); }
        for (EMConnectionListener l : copy) l.onConnected();
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        groupManager.clear();
        if (callback != null) callback.onSuccess();
    }

    public synchronized void addConnectionListener(EMConnectionListener l) { connectionListeners.add(l); }

    public synchronized void removeConnectionListener(EMConnectionListener l) { connectionListeners.remove(l); }
}
