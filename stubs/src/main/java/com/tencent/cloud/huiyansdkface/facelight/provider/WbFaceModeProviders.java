// Stand-in for Tencent Cloud face verification (com.tencent.cloud.huiyansdkface, not served here; needs the camera and the vendor servers): the provider of the face mode UI (none runs here).
package com.tencent.cloud.huiyansdkface.facelight.provider;

import androidx.fragment.app.FragmentManager;

public final class WbFaceModeProviders {
    public static final class FaceMode {
        public void stopWill(FragmentManager fragmentManager) {}
    }

    private static final FaceMode MODE = new FaceMode();

    private WbFaceModeProviders() {}

    public static FaceMode faceMode() { return MODE; }
}
