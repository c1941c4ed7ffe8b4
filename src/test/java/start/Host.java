package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import backend.StandInServer;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What a phone gives the app and Robolectric does not: Android's Retrofit platform, the backend, a network. */
public final class Host {
    private Host() {
    }

    /** Before the Application is created: Retrofit on Android hands results to the main thread (it tells Android by
     * the VM's name), and the app is pointed at a new stand-in backend. */
    public static StandInServer startBackend() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        StandInServer server = new StandInServer();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.start(0) + "/");
        return server;
    }

    /** The device is online (Wi-Fi with internet). */
    public static void online(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
