// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.ads.interstitial2;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
