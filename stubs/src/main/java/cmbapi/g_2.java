// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: a pay request (a request data, b jump url, c h5 url, d method, e whether to use the app).
package cmbapi;

public class g_2 {
    public String a, b, c, d;
    public boolean e;
}
