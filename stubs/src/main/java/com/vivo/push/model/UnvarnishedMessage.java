// Stand-in for vivo push (com.vivo.push, not served here; it needs the vivo push service on the device): a pass-through message.
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public String getMessage() { return message; }
}
