// Stand-in for China UMS unified pay (com.chinaums.pppay.unify, not served here), under the names the app calls: the check whether the wallet's pay library is on the device (it is not here).
package com.chinaums.pppay.unify;

import android.content.Context;

public final class g_2 {
    private g_2() {}

    public static boolean d(Context context) { return false; }
}
