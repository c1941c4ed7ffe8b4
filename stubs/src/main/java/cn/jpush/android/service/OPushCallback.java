// Stand-in for JPush (cn.jpush, not served here; its channel needs the vendor servers): the OPPO channel plugin's callback, handed the OPPO push results.
package cn.jpush.android.service;

public class OPushCallback {
    public void onRegister(int code, String registerID) {}

    public void onUnRegister(int code) {}

    public void onSetPushTime(int code, String time) {}

    public void onGetPushStatus(int code, int status) {}

    public void onGetNotificationStatus(int code, int status) {}
}
