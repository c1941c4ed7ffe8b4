// Stand-in for Qiyu customer service (com.qiyukf, not served here): a request for a human agent.
package com.qiyukf.unicorn.api.event.entry;

public class RequestStaffEntry {
    private boolean humanOnly;

    public boolean isHumanOnly() { return humanOnly; }
}
