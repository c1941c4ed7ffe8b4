// Stand-in for the Hyphenate (Easemob) chat SDK (io.hyphenate:hyphenate-chat; its client needs native libraries): a custom content: an event name and its parameters.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) { this.event = event; }

    public String event() { return event; }

    public Map<String, String> getParams() { return params; }

    public void setParams(Map<String, String> value) { params = value == null ? new HashMap<>() : new HashMap<>(value); }
}
