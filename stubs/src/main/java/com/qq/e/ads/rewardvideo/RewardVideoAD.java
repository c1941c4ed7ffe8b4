// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) { this.listener = listener; }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {}

    public void loadAD() { listener.onError(new AdError(AdError.NO_AD, "no ad")); }

    public VideoAdValidity checkValidity() { return VideoAdValidity.NONE_CACHE; }

    public void showAD() {}
}
