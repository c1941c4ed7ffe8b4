// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: the listener told the pay answer.
package cmbapi;

public interface e_2 {
    void a(h_2 resp);
}
