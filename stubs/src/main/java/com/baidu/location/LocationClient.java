// Stand-in for the Baidu location SDK (com.baidu.location, not served here; it needs the device and native code): the client runs, but no fix is ever found here, so no location is delivered and none is cached.
package com.baidu.location;

import android.app.Notification;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** requestLocation's answer while the client is not started (the SDK's code). */
    public static final int NOT_STARTED = 1;
    private static boolean agreePrivacy;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {}

    public static void setAgreePrivacy(boolean agree) { agreePrivacy = agree; }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption value) { option = value; }

    public void start() { started = true; }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    public int requestLocation() { return started ? 0 : NOT_STARTED; }

    public BDLocation getLastKnownLocation() { return null; }

    public void enableLocInForeground(int id, Notification notification) {}
}
