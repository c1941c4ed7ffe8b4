// Stand-in for Qiyu customer service (com.qiyukf, not served here): the service is never reachable, so init only
// records what it is given, no session opens, no message or unread count arrives, and user-info requests fail (-1).
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.event.EventProcessFactory;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Unicorn {
    /** Count of messages the user has not read yet. */
    public interface UnreadCountChangeListener {
        void onUnreadCountChange(int count);
    }

    /** A link tapped in a chat message. */
    public interface UrlClickListener {
        void onURLClicked(Context context, String url);
    }

    /** The last message of the session. */
    public static final class UnicornMessage {
        private final String content;

        UnicornMessage(String content) { this.content = content; }

        public String getContent() { return content; }
    }

    private static String appKey;
    private static String channel;
    private static EventProcessFactory eventFactory;
    private static UrlClickListener urlClickListener;
    private static final Set<UnreadCountChangeListener> unreadListeners = new LinkedHashSet<>();

    private Unicorn() {}

    public static boolean init(Context context, String key, boolean debug, EventProcessFactory factory,
                               UrlClickListener urlListener) {
        appKey = key;
        eventFactory = factory;
        urlClickListener = urlListener;
        return true;
    }

    public static void setChannel(String name) { channel = name; }

    public static boolean isServiceAvailable() { return false; }

    public static void reconnect() {}

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) unreadListeners.add(listener); else unreadListeners.remove(listener);
    }

    public static UnicornMessage queryLastMessage() { return new UnicornMessage(null); }

    public static void setUserInfo(String userId, String data, RequestCallback<Void> callback) {
        if (callback != null) callback.onFailed(-1);
    }

    public static void logout() {}

    public static boolean sendText(String content) { return false; }

    public static Fragment newServiceFragment(String title, String sourceUri, String sourceTitle, String custom,
                                              long groupId, View rightPanel) {
        return null;
    }
}
