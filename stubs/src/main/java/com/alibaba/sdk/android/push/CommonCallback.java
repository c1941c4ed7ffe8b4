// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push, not served here; its channel needs the vendor servers): the answer to a push call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
