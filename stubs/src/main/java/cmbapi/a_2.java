// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: the pay api: c hands it the result intent (false: it holds no pay answer, as always here), d sends a request. The bank app is not here, so
// no request is sent (d answers d_2.NOT_INSTALLED) and nothing is paid.
package cmbapi;

import android.content.Intent;

public class a_2 {
    public boolean c(Intent intent, e_2 listener) { return false; }

    public int d(g_2 req) { return d_2.NOT_INSTALLED; }
}
