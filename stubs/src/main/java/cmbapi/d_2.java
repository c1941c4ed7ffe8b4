// Stand-in for the China Merchants Bank pay SDK (cmbapi, not served here), under the names the app calls: its result codes (j: the request was handed to the bank app).
package cmbapi;

public final class d_2 {
    public static final int j = 0;
    /** The bank app is not installed here. */
    public static final int NOT_INSTALLED = -1;

    private d_2() {}
}
