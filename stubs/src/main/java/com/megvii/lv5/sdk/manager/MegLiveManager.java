// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): detection cannot run here (no camera engine), so each start ends the pre-detect step with
// UNAVAILABLE.
package com.megvii.lv5.sdk.manager;

import android.content.Context;

public class MegLiveManager {
    public static final int UNAVAILABLE = -1;
    private static MegLiveManager instance;

    public static synchronized MegLiveManager getInstance() {
        if (instance == null) instance = new MegLiveManager();
        return instance;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        if (listener != null) listener.onPreDetectFinish(UNAVAILABLE, "liveness detection is not available here");
    }
}
