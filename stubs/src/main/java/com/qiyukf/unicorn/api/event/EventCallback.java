// Stand-in for Qiyu customer service (com.qiyukf, not served here): how an app event handler answers: go on with the event, or take it over.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);

    void onInterceptEvent();
}
