// Stand-in for Qiyu customer service (com.qiyukf, not served here): asks for a human agent; the service is not reachable here, so the request is only recorded.
package com.qiyukf.unicorn.api.event;

public final class EventService {
    private static boolean staffRequested;

    private EventService() {}

    public static void requestStaff(boolean humanOnly) { staffRequested = true; }
}
