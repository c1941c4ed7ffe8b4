// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {}

    public void setVideoOption(VideoOption option) {}

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {}

    public void loadFullScreenAD() { listener.onNoAD(new AdError(AdError.NO_AD, "no ad")); }

    public boolean isValid() { return false; }

    public void showFullScreenAD(Activity activity) {}

    public void destroy() {}
}
