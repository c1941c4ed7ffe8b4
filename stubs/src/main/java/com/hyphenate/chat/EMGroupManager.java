// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): the groups of the signed-in user,
// loaded from the chat servers' stand-in (backend.ChatServer) and kept in memory.
package com.hyphenate.chat;

import backend.ChatServer;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private final List<EMGroup> groups = new ArrayList<>();

    EMGroupManager() {}

    public synchronized void loadAllGroups() {
        groups.clear();
        for (String id : ChatServer.joinedGroups(EMClient.getInstance().getCurrentUser())) groups.add(new EMGroup(id));
    }

    public synchronized List<EMGroup> getAllGroups() { return new ArrayList<>(groups); }

    synchronized void clear() { groups.clear(); }
}
