// Stand-in for China UMS unified pay (com.chinaums.pppay.unify, not served here), under the names the app calls: the pay client (d gets it, l sets the listener, k pays, a releases). No wallet is here, so every payment
// answers unpaid.
package com.chinaums.pppay.unify;

import android.content.Context;

public class e_2 {
    public static final String UNPAID = "1000";
    private UnifyPayListener listener;

    private e_2() {}

    public static e_2 d(Context context) { return new e_2(); }

    public void l(UnifyPayListener value) { listener = value; }

    public void k(f_2 req) { if (listener != null) listener.onResult(UNPAID, "payment is not available here"); }

    /** Releases the payment session: the listener hears nothing more. */
    public void a() { listener = null; }
}
