// Stand-in for vivo push's device-check utility (com.vivo.push, not served here), under the name the app calls:
// a gives the installed push service version, d whether the device supports vivo push. No vivo push service is
// installed here.
package com.vivo.push.util;

import android.content.Context;

public final class z_2 {
    private z_2() {}

    public static long a(Context context) { return 0L; }

    public static boolean d(Context context) { return false; }
}
