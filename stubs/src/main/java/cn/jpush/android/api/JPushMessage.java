// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): the result of a tag or alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private int errorCode, sequence;

    public int getErrorCode() { return errorCode; }

    public int getSequence() { return sequence; }
}
