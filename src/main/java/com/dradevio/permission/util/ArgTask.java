package com.dradevio.permission.util;

/**
 * Runnable that stores two arguments at construction and passes them to onExecute when run, so
 * deferred work can carry its inputs.
 */
public abstract class ArgTask<T, Q> implements Runnable {
    T first;
    Q second;

    public ArgTask(T first, Q second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        onExecute(first, second);
    }

    public abstract void onExecute(T first, Q second);
}
