// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): told when a task ends.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
