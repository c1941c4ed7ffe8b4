// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): the detection settings.
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    String bizToken, host, language, modelPath;
    boolean showLogo, suggestVolume, autoAdjustVolume;

    public void setBizToken(String v) { bizToken = v; }

    public void setHost(String v) { host = v; }

    public void setLanguage(String v) { language = v; }

    public void setShowLogo(boolean v) { showLogo = v; }

    public void setSuggestVolume(boolean v) { suggestVolume = v; }

    public void setAutoAdjustVolume(boolean v) { autoAdjustVolume = v; }

    public void setModelPath(String v) { modelPath = v; }
}
