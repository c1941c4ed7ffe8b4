// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the message kinds the
// chat's message list shows with their own rows, as delegates registered by their classes (each made once).
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageTypeSetManager {
    private static EaseMessageTypeSetManager instance;
    private final List<EaseMessageAdapterDelegate<EMMessage, ?>> delegates = new ArrayList<>();

    public static synchronized EaseMessageTypeSetManager getInstance() {
        if (instance == null) instance = new EaseMessageTypeSetManager();
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized EaseMessageTypeSetManager addMessageType(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        for (EaseMessageAdapterDelegate<EMMessage, ?> d : delegates) if (d.getClass() == type) return this;
        try {
            delegates.add((EaseMessageAdapterDelegate<EMMessage, ?>) type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        return this;
    }

    /** The registered delegate that claims the message, or null (the list then shows it as a plain line). */
    public synchronized EaseMessageAdapterDelegate<EMMessage, ?> getDelegate(EMMessage message, int position) {
        for (EaseMessageAdapterDelegate<EMMessage, ?> d : delegates) if (d.isForViewType(message, position)) return d;
        return null;
    }
}
