// Stand-in for vivo push (com.vivo.push, not served here; it needs the vivo push service on the device): the service is missing, so switching push answers NOT_SUPPORTED and there is no reg id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    public static final int NOT_SUPPORTED = 101;

    private PushClient() {}

    public static PushClient getInstance(Context context) { return new PushClient(); }

    public void initialize() {}

    public String getRegId() { return null; }

    public void turnOnPush(IPushActionListener listener) { if (listener != null) listener.onStateChanged(NOT_SUPPORTED); }

    public void turnOffPush(IPushActionListener listener) { if (listener != null) listener.onStateChanged(NOT_SUPPORTED); }
}
