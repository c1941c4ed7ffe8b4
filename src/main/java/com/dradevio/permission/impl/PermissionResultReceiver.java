package com.dradevio.permission.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradevio.permission.PermissionHandler;
import com.dradevio.permission.PermissionHandler.Callback2;
import com.dradevio.permission.PermissionHandler.ResultCallback;
import com.dradevio.permission.PermissionReceiver;

/**
 * Receives the result intent of one permission request (broadcast by PermissionBaseActivity, or
 * handed over by the fragment) and passes it, with the request's callback, to the hook a handler
 * overrides. The handlers name that hook onResult, onPermissionResult or onReceive; each default
 * passes on to the next.
 */
public class PermissionResultReceiver extends BroadcastReceiver implements PermissionReceiver.ResultListener {
    private final ResultCallback callback;

    public PermissionResultReceiver(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onResult(intent);
    }

    @Override
    public void onResult(Intent intent) {
        onResult(intent, callback);
    }

    public void onResult(Intent intent, ResultCallback callback) {
        Callback2 callback2 = callback == null || callback instanceof Callback2
                ? (Callback2) callback : callback::onResult;
        onResult(intent, callback2);
    }

    public void onResult(Intent intent, Callback2 callback) {
        onPermissionResult(intent, callback);
    }

    public void onPermissionResult(Intent intent, Callback2 callback) {
        onReceive(intent, callback);
    }

    public void onReceive(Intent intent, Callback2 callback) {
    }
}
