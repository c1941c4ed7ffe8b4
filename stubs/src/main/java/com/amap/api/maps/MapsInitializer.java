// Stand-in for Amap 3dmap's MapsInitializer (3dmap needs a native library; 8.0.0 lacks the privacy calls): keeps
// the privacy consent the app reports.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean privacyShown, privacyContained, privacyAgreed;
    /** The app context handed in with the privacy calls; model factories read assets through it. */
    public static Context context;

    private MapsInitializer() {}

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        MapsInitializer.context = context.getApplicationContext();
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) { privacyAgreed = isAgree; }
}
