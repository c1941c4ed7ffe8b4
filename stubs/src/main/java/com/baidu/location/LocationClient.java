// Stand-in for the Baidu location SDK (com.baidu.location, not served here; it needs the device and native code): the client runs, and its
// start and a location request while it runs report the device's last known fix (Android's GPS, else network provider), coordinates as the
// device gives them, to the listeners on the main thread, as the SDK calls them; with no fix on the device, or while the app lacks the
// location permission, none is delivered and none is cached.
// Asked for the address (setIsNeedAddress), a fix carries its coordinates as its address text ("34.78380,113.64120"): the SDK
// looks the address up on Baidu's servers, which are not reachable here.
package com.baidu.location;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** requestLocation's answer while the client is not started (the SDK's code). */
    public static final int NOT_STARTED = 1;
    private static boolean agreePrivacy;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) { this.context = context.getApplicationContext(); }

    public static void setAgreePrivacy(boolean agree) { agreePrivacy = agree; }

    public void registerLocationListener(BDAbstractLocationListener listener) { listeners.add(listener); }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) { listeners.remove(listener); }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption value) { option = value; }

    /** Starting reports the device's fix (if any) to the listeners, as requestLocation does. */
    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    /** While started, the device's fix (if any) goes to the listeners on the main thread (posted there, after this returns). */
    public int requestLocation() {
        if (!started) return NOT_STARTED;
        BDLocation fix = getLastKnownLocation();
        if (fix != null) {
            main.post(() -> { for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix); });
        }
        return 0;
    }

    /** The device's last fix as a GPS (61) or network (161) result, or null (also while the app lacks the location permission). */
    public BDLocation getLastKnownLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager lm = context.getSystemService(LocationManager.class);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    BDLocation fix = new BDLocation();
                    fix.setLatitude(l.getLatitude());
                    fix.setLongitude(l.getLongitude());
                    fix.setLocType(LocationManager.GPS_PROVIDER.equals(provider) ? 61 : 161);
                    if (option.isNeedAddress()) fix.setAddrStr(String.format(java.util.Locale.ROOT, "%.5f,%.5f", l.getLatitude(), l.getLongitude()));
                    return fix;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return null;
    }

    public void enableLocInForeground(int id, Notification notification) {}
}
