/*
 * Gives the customer-service SDK a handler for each event type it asks about. Type 0 gets a
 * StaffRequestEvent that carries the ServiceRedirectCheck passed to this factory, type 5 gets a
 * new PermissionRequestEvent, and any other type gets null. A StaffRequestEvent either passes the
 * staff request back as successful or intercepts it and starts a fresh one through
 * EventService.requestStaff(true).
 */
package com.dradevio.unicorn.event;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;

public class EventFactory implements EventProcessFactory {

    ServiceRedirectCheck staffCheck;

    public EventFactory(ServiceRedirectCheck check) {
        staffCheck = check;
    }

    private static class StaffRequestEvent implements UnicornEventBase<RequestStaffEntry> {

        ServiceRedirectCheck staffCheck;

        public StaffRequestEvent(ServiceRedirectCheck check) {
            staffCheck = check;
        }

        private boolean shouldRedirectToStaff() {
            return staffCheck != null && staffCheck.isRedirectEnabled();
        }

        @Override
        public void onEvent(RequestStaffEntry entry, Context context, EventCallback<RequestStaffEntry> callback) {
            // With no context, the entry is passed back unchanged before any redirect check is
            // made.
            if (context == null) {
                callback.onProcessEventSuccess(entry);
                return;
            }
            // A redirect needs a non-null check that reports enabled, and an entry that is not
            // human-only. The original event is intercepted first, and only then is a new staff
            // request issued, so the incoming one is dropped rather than processed twice.
            if (!entry.isHumanOnly() && shouldRedirectToStaff()) {
                callback.onInterceptEvent();
                EventService.requestStaff(true);
                return;
            }
            callback.onProcessEventSuccess(entry);
        }
    }

    @Override
    public UnicornEventBase eventOf(int eventType) {
        // 0：请求人工客服
        if (eventType == 0) {
            return new StaffRequestEvent(staffCheck);
        }

        // 5：请求权限
        if (eventType == 5) {
            return new PermissionRequestEvent();
        }

        return null;
    }
}
