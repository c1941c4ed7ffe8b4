// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): a group the user is in.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;

    EMGroup(String groupId) { this.groupId = groupId; }

    public String getGroupId() { return groupId; }
}
