/*
 * Stand-in for the chat service's servers (Hyphenate), which the maker's servers keep in step with their drivers: the
 * groups a chat user is in. The stand-in backend started last answers (a host runs one at a time); the chat client
 * stand-in (com.hyphenate.chat.EMGroupManager) asks when it loads the signed-in user's groups.
 */
package backend;

import java.util.List;

public final class ChatServer {
    private static volatile Backend backend;

    private ChatServer() {
    }

    static void serve(Backend value) {
        backend = value;
    }

    /** The ids of the groups the chat user is in (none while no backend runs). */
    public static List<String> joinedGroups(String user) {
        Backend b = backend;
        return b == null || user == null ? List.of() : b.chatGroupsOf(user);
    }
}
