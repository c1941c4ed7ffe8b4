// Stand-in for JVerification's VerifyListener (not served here).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String message, String token);
}
