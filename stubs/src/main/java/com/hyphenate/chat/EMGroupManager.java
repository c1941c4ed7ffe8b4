// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): the groups of the signed-in user (none are loaded here).
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {}

    public void loadAllGroups() {}
}
