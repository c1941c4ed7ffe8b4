// Stand-in for Qiyu customer service (com.qiyukf, not served here): gives the app's handler for an event type.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
