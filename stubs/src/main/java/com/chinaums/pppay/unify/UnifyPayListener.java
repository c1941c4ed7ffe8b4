// Stand-in for China UMS unified pay (com.chinaums.pppay.unify, not served here), under the names the app calls: the listener told the pay answer ("0000" is paid).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
