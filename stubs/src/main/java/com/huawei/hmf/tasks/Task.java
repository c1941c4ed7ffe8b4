// Stand-in for Huawei push (com.huawei.hms / agconnect / hmf, not served here; it needs Huawei Mobile Services): a finished task: its outcome and failure.
package com.huawei.hmf.tasks;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) { this.exception = exception; }

    public boolean isSuccessful() { return exception == null; }

    public Exception getException() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
