package com.dradevio.unicorn;

import android.content.Context;

import com.dradevio.unicorn.config.ChatOptions;
import com.dradevio.unicorn.event.EventFactory;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import chat.UnreadCountListener;

/**
 * Entry to the customer-service SDK: initialization, connection state, unread count and the last message.
 */
public final class CustomerService {
    private static final Set<UnreadCountListener> unreadListeners = new CopyOnWriteArraySet<>();

    private CustomerService() {
    }

    public static void setChannel(String channel) {
        Unicorn.setChannel(channel);
    }

    /**
     * The options' redirect check decides on each human-agent request; tapped links go to its open-uri callback.
     */
    public static void initialize(Context context, String appKey, boolean debug, final ChatOptions options) {
        Unicorn.init(context, appKey, debug, new EventFactory(options.getRedirectCheck()),
                options.getOpenUriCallback() == null ? null
                        : (ctx, url) -> options.getOpenUriCallback().onOpenUri(ctx, url));
    }

    public static boolean isConnected() {
        return Unicorn.isServiceAvailable();
    }

    public static void reconnect() {
        Unicorn.reconnect();
    }

    /**
     * A listener added twice is told once.
     */
    public static synchronized void addUnreadListener(UnreadCountListener listener) {
        if (unreadListeners.isEmpty()) {
            Unicorn.addUnreadCountChangeListener(count -> {
                for (UnreadCountListener l : unreadListeners) {
                    l.onUnreadCountChange(count);
                }
            }, true);
        }
        unreadListeners.add(listener);
    }

    public static Unicorn.UnicornMessage getLatestMessage() {
        return Unicorn.queryLastMessage();
    }
}
