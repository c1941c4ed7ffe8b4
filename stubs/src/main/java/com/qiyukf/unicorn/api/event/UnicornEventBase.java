// Stand-in for Qiyu customer service (com.qiyukf, not served here): an app handler for one SDK event.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T entry, Context context, EventCallback<T> callback);

    default boolean onDenyEvent(Context context, T entry) { return false; }
}
