// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: a pay answer (a code, 0 paid; b message).
package cmbapi;

public class h_2 {
    public int a;
    public String b;
}
