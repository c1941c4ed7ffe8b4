// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: the api factory (a creates, c releases).
package cmbapi;

import android.app.Activity;

public final class b_2 {
    private static a_2 api;

    private b_2() {}

    public static a_2 a(Activity activity, String appId) {
        api = new a_2();
        return api;
    }

    public static void c() { api = null; }
}
