// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): liveness detection events.
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onPreDetectFinish(int code, String message);

    void onDetectFinish(int code, String message, String data);

    void onLivenessFileCallback(String path);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo info);
}
