// Stand-in for JVerification's RequestCallback (cn.jiguang.sdk:jverification, not served here).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T message);
}
