// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): its logger.
package com.tencent.cloud.huiyansdkface.normal.tools;

import android.util.Log;

public final class WLogger {
    private WLogger() {}

    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
